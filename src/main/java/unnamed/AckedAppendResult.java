package unnamed;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

/**
 * Reply of the ackedAppend call: the ResultCode, as field 0.
 */
final class AckedAppendResult implements ThriftStruct {

    private static final long serialVersionUID = 1L;

    private static final TStruct STRUCT_DESC = new TStruct("ackedAppend_result");
    // field type 8 is a 32-bit int
    private static final TField SUCCESS_FIELD_DESC = new TField("success", (byte) 8, (short) 0);

    public ResultCode success;

    public boolean hasSuccess() {
        return success != null;
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == 0) {
                break;
            }
            if (field.id == 0 && field.type == 8) {
                success = ResultCode.fromCode(iprot.readI32());
            } else {
                TProtocolUtil.skip(iprot, field.type);
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        oprot.writeStructBegin(STRUCT_DESC);
        if (success != null) {
            oprot.writeFieldBegin(SUCCESS_FIELD_DESC);
            oprot.writeI32(success.getCode());
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public int compareTo(Object obj) {
        AckedAppendResult other = (AckedAppendResult) obj;
        int a = success == null ? -1 : success.getCode();
        int b = other.success == null ? -1 : other.success.getCode();
        return a < b ? -1 : (a == b ? 0 : 1);
    }
}
