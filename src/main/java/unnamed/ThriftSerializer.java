package unnamed;

/**
 * Serializers read / write a Thrift structure from or to a protocol.
 */
public interface ThriftSerializer {

    /**
     * Reads a ThriftStruct object from the given protocol, and sets it to the object.
     * @param iprot input protocol
     * @param struct object
     * @throws ThriftException some exception
     */
    void read(org.apache.thrift.nelo.protocol.e iprot, ThriftStruct struct) throws ThriftException;

    /**
     * Writes a ThriftStruct object to the given protocol.
     * @param oprot output protocol
     * @param struct object
     * @throws ThriftException some exception
     */
    void write(org.apache.thrift.nelo.protocol.e oprot, ThriftStruct struct) throws ThriftException;

}
