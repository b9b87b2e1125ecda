package unnamed;

/**
 * A Thrift service client.
 */
public abstract class ThriftServiceClient {

    protected org.apache.thrift.nelo.protocol.e iprot;
    protected org.apache.thrift.nelo.protocol.e oprot;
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
    public ThriftServiceClient(final org.apache.thrift.nelo.protocol.e i, final org.apache.thrift.nelo.protocol.e o) {
        iprot = i;
        oprot = o;
    }

    /**
     * Base implementation to send request.
     * @param methodName name of the method to call
     * @param args arguments
     * @throws ThriftException some error
     */
    protected final void sendBase(final String methodName, final ThriftStruct args) throws ThriftException {
        // message type 1 is a call
        oprot.a(new org.apache.thrift.nelo.protocol.d(methodName, (byte) 1, ++sequenceId));
        args.write(oprot);
        oprot.o().g();
    }

    /**
     * Base implementation to receive response.
     * @param result result
     * @param methodName method name
     * @throws ThriftException some error
     */
    protected final void receiveBase(final ThriftStruct result, final String methodName) throws ThriftException {
        // A type-3 message is decoded and thrown before the sequence check.
        final org.apache.thrift.nelo.protocol.d msg = iprot.b();
        // message type 3 is an exception
        if (msg.b == 3) {
            final ThriftApplicationException x = ThriftApplicationException.read(iprot);
            throw x;
        }
        if (msg.c != sequenceId) {
            // Code 4 signals a reply to a different call, and its result is never read.
            throw new ThriftApplicationException(4, methodName + " failed: out of sequence response");
        }
        result.read(iprot);
    }

}
