package unnamed;

/**
 * Serializers read / write a Thrift structure from or to a protocol.
 */
public interface ThriftSerializer {

    /**
     * Reads a ThriftStruct object from the given protocol, and sets it to the object.
     * @param iprot input protocol
     * @param struct object
     * @throws org.apache.thrift.TException some exception
     */
    void read(org.apache.thrift.protocol.TProtocol iprot, ThriftStruct struct) throws org.apache.thrift.TException;

    /**
     * Writes a ThriftStruct object to the given protocol.
     * @param oprot output protocol
     * @param struct object
     * @throws org.apache.thrift.TException some exception
     */
    void write(org.apache.thrift.protocol.TProtocol oprot, ThriftStruct struct) throws org.apache.thrift.TException;

}
