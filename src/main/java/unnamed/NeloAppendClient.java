package unnamed;

import org.apache.thrift.protocol.TProtocol;

public final class NeloAppendClient extends ThriftServiceClient {
    /**
     * Constructor with single protocol, 
     * to be used both for input and output.
     * 
     * @param prot 
     *        a protocol instance to use to communicate to the server
     */
    public NeloAppendClient(TProtocol prot) {
        // The same protocol serves both input and output.
        super(prot, prot);
    }
     
    public final void ackedAppend(NeloEvent event) throws org.apache.thrift.TException {
        AckedAppendArgs args = new AckedAppendArgs();
        args.event = event;
        sendBase("ackedAppend", args);
    }
    
    /**
     * Reads the reply to an earlier ackedAppend call. A reply without a success value raises
     * ThriftApplicationException.
     */
    public final ResultCode ackedAppendResult() throws org.apache.thrift.TException {
        AckedAppendResult result = new AckedAppendResult();
        receiveBase(result, "ackedAppend");
        if (result.hasSuccess()) {
          return result.success;
        }
        throw new ThriftApplicationException(5, "ackedAppend failed: unknown result");
    }
}
