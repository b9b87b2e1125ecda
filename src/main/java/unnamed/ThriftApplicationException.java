package unnamed;

/**
 * An application error made of a message and an int type code.
 */
public final class ThriftApplicationException extends ThriftException {

    private static final long serialVersionUID = 1L;

    private static final org.apache.thrift.protocol.TStruct STRUCT_DESC =
            new org.apache.thrift.protocol.TStruct("TApplicationException");

    // field type 11 is a string, 8 a 32-bit int
    private static final org.apache.thrift.protocol.TField MESSAGE_FIELD =
            new org.apache.thrift.protocol.TField("message", (byte) 11, (short) 1);
    private static final org.apache.thrift.protocol.TField TYPE_FIELD =
            new org.apache.thrift.protocol.TField("type", (byte) 8, (short) 2);

    protected int type = 0;

    public ThriftApplicationException() {
        super();
    }

    public ThriftApplicationException(final int t, final String m) {
        super(m);
        type = t;
    }

    /**
     * Reads instances from the given protocol.
     * @param iprot protocol which has the structure
     * @throws org.apache.thrift.TException should be a problem to read from the protocol
     * @return result
     */
    public static ThriftApplicationException read(final org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
        org.apache.thrift.protocol.TField schemeField;
        String message = null;
        // A field that never arrives leaves message null and type 0.
        int type = 0;

        // Loops until a field whose type is 0. Field 1 is taken only when type is 11 and field 2
        // only when type is 8, matching MESSAGE_FIELD and TYPE_FIELD. Any other id or type is
        // skipped.
        while (true) {
            schemeField = iprot.readFieldBegin();
            if (schemeField.type == 0) {
                break;
            }
            switch (schemeField.id) {
            case 1:
                if (schemeField.type == 11) {
                    message = iprot.readString();
                } else {
                    org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                }
                break;
            case 2:
                if (schemeField.type == 8) {
                    type = iprot.readI32();
                } else {
                    org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                }
                break;
            default:
                org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                break;
            }
        }
        return new ThriftApplicationException(type, message);
    }

}
