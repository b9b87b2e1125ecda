package unnamed;

/**
 * An application error made of a message and an int type code.
 */
public final class ThriftApplicationException extends ThriftException {

    private static final long serialVersionUID = 1L;

    private static final org.apache.thrift.nelo.protocol.i STRUCT_DESC =
            new org.apache.thrift.nelo.protocol.i("TApplicationException");

    // field type 11 is a string, 8 a 32-bit int
    private static final org.apache.thrift.nelo.protocol.a MESSAGE_FIELD =
            new org.apache.thrift.nelo.protocol.a("message", (byte) 11, (short) 1);
    private static final org.apache.thrift.nelo.protocol.a TYPE_FIELD =
            new org.apache.thrift.nelo.protocol.a("type", (byte) 8, (short) 2);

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
     * @throws ThriftException should be a problem to read from the protocol
     * @return result
     */
    public static ThriftApplicationException read(final org.apache.thrift.nelo.protocol.e iprot) throws ThriftException {
        org.apache.thrift.nelo.protocol.a schemeField;
        String message = null;
        // A field that never arrives leaves message null and type 0.
        int type = 0;

        // Loops until a field whose b is 0. Field 1 is taken only when b is 11 and field 2 only
        // when b is 8, matching MESSAGE_FIELD and TYPE_FIELD. Any other id or b goes to g.a.
        while (true) {
            schemeField = iprot.c();
            if (schemeField.b == 0) {
                break;
            }
            switch (schemeField.c) {
            case 1:
                if (schemeField.b == 11) {
                    message = iprot.m();
                } else {
                    org.apache.thrift.nelo.protocol.g.a(iprot, schemeField.b);
                }
                break;
            case 2:
                if (schemeField.b == 8) {
                    type = iprot.j();
                } else {
                    org.apache.thrift.nelo.protocol.g.a(iprot, schemeField.b);
                }
                break;
            default:
                org.apache.thrift.nelo.protocol.g.a(iprot, schemeField.b);
                break;
            }
        }
        return new ThriftApplicationException(type, message);
    }

}
