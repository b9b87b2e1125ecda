/*
 * Moves a NeloEvent to and from a Thrift protocol field by field. The read method emits each
 * present field with its header in id order, always includes sendTime, and ends with a stop
 * marker. The write method pulls headers until it meets the stop type and fills in each field it
 * recognises. Both are reached through NeloEvent's own read and write, which cross over to them.
 */
package unnamed;

import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

final class NeloEventStandardScheme extends ThriftSerializerBase implements Serializable{
    @Override
    public final void read(TProtocol op, ThriftStruct struc) throws org.apache.thrift.TException {
        NeloEvent struct = (NeloEvent)struc;
        NeloEvent.validate();
        TStruct structDesc = NeloEvent.STRUCT_DESC;
        // Each field is emitted only when non-null, so absent fields never appear on the wire.
        if(struct.projectName != null) {
            op.writeFieldBegin(NeloEvent.PROJECT_NAME_FIELD_DESC);
            op.writeString(struct.projectName);
        }
        if(struct.projectVersion != null) {
            op.writeFieldBegin(NeloEvent.PROJECT_VERSION_FIELD_DESC);
            op.writeString(struct.projectVersion);
        }
        if(struct.logType != null) {
            op.writeFieldBegin(NeloEvent.LOG_TYPE_FIELD_DESC);
            op.writeString(struct.logType);
        }
        if(struct.logSource != null && struct.hasLogSource()) {
            op.writeFieldBegin(NeloEvent.LOG_SOURCE_FIELD_DESC);
            op.writeString(struct.logSource);
        }
        if(struct.body != null) {
            op.writeFieldBegin(NeloEvent.BODY_FIELD_DESC);
            op.writeBinary(struct.body);
        }
        // sendTime has no null state and goes out unconditionally, even when its set bit is clear.
        op.writeFieldBegin(NeloEvent.SEND_TIME_FIELD_DESC);
        op.writeI64(struct.sendTime);
        if(struct.host != null) {
            op.writeFieldBegin(NeloEvent.HOST_FIELD_DESC);
            op.writeString(struct.host);
        }
        if(struct.fields != null) {
            op.writeFieldBegin(NeloEvent.FIELDS_FIELD_DESC);
            // Map header declares string keys and binary values with the entry count, and each
            // entry follows as a key and then a value.
            op.writeMapBegin(new TMap((byte) 11, (byte) 11, struct.fields.size()));            
            for(Map.Entry entry : (Set<Map.Entry>) struct.fields.entrySet()) {
                op.writeString((String) entry.getKey());
                op.writeBinary((ByteBuffer) entry.getValue());
            }
        }
        // The stop marker tells the reading loop in write where the struct ends.
        op.writeFieldStop();
    }    

    @Override
    public final void write(TProtocol op, ThriftStruct struc) throws org.apache.thrift.TException {
        NeloEvent struct = (NeloEvent)struc;
        // Loops until readFieldBegin returns type 0, Thrift's stop type; a field with an unknown
        // id is skipped by TProtocolUtil.skip so the stream stays aligned.
        do {
            TField ifield = op.readFieldBegin();
            if(ifield.type == 0)
                break;
            switch(ifield.id) {
                default:
                    TProtocolUtil.skip(op, ifield.type);
                    break;

                case 1:
                    // A known id whose type byte does not match what that field expects is skipped
                    // rather than read, leaving the field untouched.
                    if(ifield.type == 11) {
                        struct.projectName = op.readString();
                    } else {
                        TProtocolUtil.skip(op, ifield.type);
                    }
                    break;

                case 2:
                    if(ifield.type == 11) {
                        struct.projectVersion = op.readString();
                    } else {
                        TProtocolUtil.skip(op, ifield.type);
                    }
                    break;

                case 3:
                    if(ifield.type == 11) {
                        struct.logType = op.readString();
                    } else {
                        TProtocolUtil.skip(op, ifield.type);
                    }
                    break;

                case 4:
                    if(ifield.type == 11) {
                        struct.logSource = op.readString();
                    } else {
                        TProtocolUtil.skip(op, ifield.type);
                    }
                    break;

                case 5:
                    if(ifield.type == 11) {
                        struct.body = op.readBinary();
                    } else {
                        TProtocolUtil.skip(op, ifield.type);
                    }
                    break;

                case 6:
                    if(ifield.type == 10) {
                        struct.sendTime = op.readI64();
                        // Marks sendTime present so that compareTo will see it.
                        struct.setSendTimeIsSet();
                    } else {
                        TProtocolUtil.skip(op, ifield.type);
                    }
                    break;

                case 7:
                    if(ifield.type == 11) {
                        struct.host = op.readString();
                    } else {
                        TProtocolUtil.skip(op, ifield.type);
                    }
                    break;

                case 8:
                    if(ifield.type == 13) {
                        TMap map = op.readMapBegin();
                        // Capacity is twice the announced entry count, e.g. 5 entries give an
                        // initial capacity of 10; a duplicate key keeps the later value.
                        struct.fields = new HashMap(2 * map.size);
                        for(int i = 0; i < map.size; i++) {
                            String s = op.readString();
                            ByteBuffer bytebuffer = op.readBinary();
                            struct.fields.put(s, bytebuffer);
                        }
                    } else {
                        TProtocolUtil.skip(op, ifield.type);
                    }
                    break;
            }
        } while(true);
        NeloEvent.validate();
    }
}
