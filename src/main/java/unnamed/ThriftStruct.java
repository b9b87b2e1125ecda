package unnamed;

import java.io.Serializable;

/**
 * Comparable is raw here, so ObjectComparator falls back to compareTo for these structs.
 */
public interface ThriftStruct extends Serializable, Comparable {
    /**
     * Reads from protocol.
     * @param iprot input protocol
     * @throws ThriftException some error
     */
    void read(org.apache.thrift.nelo.protocol.e iprot) throws ThriftException;

    /**
     * Writes to protocol.
     * @param oprot output protocol
     * @throws ThriftException some error
     */
    void write(org.apache.thrift.nelo.protocol.e oprot) throws ThriftException;
}
