package unnamed;

import java.io.Serializable;

/**
 * Comparable is raw here, so ObjectComparator falls back to compareTo for these structs.
 */
public interface ThriftStruct extends Serializable, Comparable {
    /**
     * Reads from protocol.
     * @param iprot input protocol
     * @throws org.apache.thrift.TException some error
     */
    void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException;

    /**
     * Writes to protocol.
     * @param oprot output protocol
     * @throws org.apache.thrift.TException some error
     */
    void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException;
}
