package unnamed;

/**
 * A Thrift service client.
 */
public abstract class ThriftServiceClient {

    protected org.apache.thrift.protocol.TProtocol iprot;
    protected org.apache.thrift.protocol.TProtocol oprot;
    /**
     * Incremented before each send, so the first call uses 1. receiveBase matches replies only
     * against the latest value, so calls must not overlap.
     */
    protected int sequenceId;

    /**
     * Constructs a client.
     * @param i input protocol
     * @param o output protocol
     */
    public ThriftServiceClient(final org.apache.thrift.protocol.TProtocol i, final org.apache.thrift.protocol.TProtocol o) {
        iprot = i;
        oprot = o;
    }

    /**
     * Base implementation to send request.
     * @param methodName name of the method to call
     * @param args arguments
     * @throws org.apache.thrift.TException some error
     */
    protected final void sendBase(final String methodName, final ThriftStruct args) throws org.apache.thrift.TException {
        // message type 1 is a call
        oprot.writeMessageBegin(new org.apache.thrift.protocol.TMessage(methodName, (byte) 1, ++sequenceId));
        args.write(oprot);
        oprot.getTransport().flush();
    }

    /**
     * Base implementation to receive response.
     * @param result result
     * @param methodName method name
     * @throws org.apache.thrift.TException some error
     */
    protected final void receiveBase(final ThriftStruct result, final String methodName) throws org.apache.thrift.TException {
        // A type-3 message is decoded and thrown before the sequence check.
        final org.apache.thrift.protocol.TMessage msg = iprot.readMessageBegin();
        // message type 3 is an exception
        if (msg.type == 3) {
            final ThriftApplicationException x = ThriftApplicationException.read(iprot);
            throw x;
        }
        if (msg.seqid != sequenceId) {
            // Code 4 signals a reply to a different call, and its result is never read.
            throw new ThriftApplicationException(4, methodName + " failed: out of sequence response");
        }
        result.read(iprot);
    }

}
