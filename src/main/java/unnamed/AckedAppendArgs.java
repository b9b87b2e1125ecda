package unnamed;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

/**
 * Arguments of the ackedAppend call: the event, as field 1.
 */
final class AckedAppendArgs implements ThriftStruct {

    private static final long serialVersionUID = 1L;

    private static final TStruct STRUCT_DESC = new TStruct("ackedAppend_args");
    // field type 12 is a struct
    private static final TField EVENT_FIELD_DESC = new TField("event", (byte) 12, (short) 1);

    public NeloEvent event;

    @Override
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == 0) {
                break;
            }
            if (field.id == 1 && field.type == 12) {
                event = new NeloEvent();
                event.read(iprot);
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
        if (event != null) {
            oprot.writeFieldBegin(EVENT_FIELD_DESC);
            event.write(oprot);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public int compareTo(Object obj) {
        AckedAppendArgs other = (AckedAppendArgs) obj;
        if (event == null || other.event == null) {
            return Boolean.valueOf(event != null).compareTo(Boolean.valueOf(other.event != null));
        }
        return event.compareTo(other.event);
    }
}
