/*
 * Holds one log event as a Thrift struct of eight fields and gives it ordering, equality and a
 * readable dump. Wire work is handed to a scheme looked up through the static schemes map, whose
 * factory builds a NeloEventStandardScheme for each call. A field counts as present when it is
 * non-null, except the primitive sendTime, whose presence is bit 0 of issetBitfield. That bit is
 * set only when a read fills sendTime, and compareTo depends on it while equalsTo does not.
 */
package unnamed;

import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class NeloEvent implements ThriftStruct, Serializable, Cloneable {

    /**
     * Descriptors used by the scheme when it emits fields; the type bytes are Thrift type codes
     * (11 string or binary, 10 i64, 13 map) and the short ids 1 to 8 match NeloEventField and the
     * cases of the scheme's reading switch.
     */
    static final TStruct STRUCT_DESC = new TStruct("ThriftNeloEvent");
    static final TField PROJECT_NAME_FIELD_DESC = new TField("projectName", (byte) 11, (short) 1);
    static final TField PROJECT_VERSION_FIELD_DESC = new TField("projectVersion", (byte) 11, (short) 2);
    static final TField LOG_TYPE_FIELD_DESC = new TField("logType", (byte) 11, (short) 3);
    static final TField LOG_SOURCE_FIELD_DESC = new TField("logSource", (byte) 11, (short) 4);
    static final TField BODY_FIELD_DESC = new TField("body", (byte) 11, (short) 5);
    static final TField SEND_TIME_FIELD_DESC = new TField("sendTime", (byte) 10, (short) 6);
    static final TField HOST_FIELD_DESC = new TField("host", (byte) 11, (short) 7);
    static final TField FIELDS_FIELD_DESC = new TField("fields", (byte) 13, (short) 8);

    /**
     * Holds a single entry, keyed by ThriftSerializerBase.class, that read and write look up and
     * cast to ThriftCodecProvider.
     */
    private static final Map schemes = new HashMap();        

    /**
     * Built once in the static block below from an EnumMap, so entries iterate in field id order;
     * it is unmodifiable and registered with StructMetaData.
     */
    public static final Map metaDataMap;
    public String projectName;
    public String projectVersion;
    public String logType;
    public String logSource;
    public ByteBuffer body;
    /**
     * Being primitive, sendTime cannot be null, so its presence lives in bit 0 of issetBitfield
     * instead.
     */
    public long sendTime;
    public String host;
    /**
     * Keys are treated as String and values as ByteBuffer by the scheme and by toString, which
     * cast them that way.
     */
    public java.util.Map fields;
    private byte issetBitfield = 0;

    /**
     * Names LOG_SOURCE as the only optional field, in line with the requirement byte 2 it gets in
     * the metadata while every other field gets 3.
     */
    private NeloEventField optionals[] = {
        NeloEventField.LOG_SOURCE
    };

    static {
        schemes.put(ThriftSerializerBase.class, new NeloEventSchemeFactory());
        Map map = new EnumMap(NeloEventField.class);
        map.put(NeloEventField.PROJECT_NAME, new StructMetaData("projectName", (byte) 3, new TypeDescriptor((byte) 11)));
        map.put(NeloEventField.PROJECT_VERSION, new StructMetaData("projectVersion", (byte) 3, new TypeDescriptor((byte) 11)));
        map.put(NeloEventField.LOG_TYPE, new StructMetaData("logType", (byte) 3, new TypeDescriptor((byte) 11)));
        map.put(NeloEventField.LOG_SOURCE, new StructMetaData("logSource", (byte) 2, new TypeDescriptor((byte) 11)));
        // The extra true flag appears only on body and on the map values, the two places that hold
        // ByteBuffers rather than Strings.
        map.put(NeloEventField.BODY, new StructMetaData("body", (byte) 3, new TypeDescriptor((byte) 11, true)));
        map.put(NeloEventField.SEND_TIME, new StructMetaData("sendTime", (byte) 3, new TypeDescriptor((byte) 10)));
        map.put(NeloEventField.HOST, new StructMetaData("host", (byte) 3, new TypeDescriptor((byte) 11)));
        map.put(NeloEventField.FIELDS, new StructMetaData("fields", (byte) 3, new MapTypeDescriptor(new TypeDescriptor((byte) 11), new TypeDescriptor((byte) 11, true))));
        metaDataMap = Collections.unmodifiableMap(map);
        StructMetaData.register(NeloEvent.class, metaDataMap);
    }

    public NeloEvent() {
    }    

    /**
     * Orders events field by field in id order: for each field, presence is compared first and
     * then, if both sides have it, the value; the first nonzero result is returned and 0 means
     * every field tied.
     */
    @Override
    public int compareTo(Object obj) {
        int lastComparison = 0;
        NeloEvent typedOther = (NeloEvent)obj;

        // Events of different classes are ordered by class name alone, before any field is looked
        // at.
        if(!getClass().equals(typedOther.getClass())) {
            return getClass().getName().compareTo(typedOther.getClass().getName());
        }
        // Boolean false sorts before true, so an absent field ranks first; e.g. this.projectName
        // null against "app" gives -1 and nothing further is compared.
        lastComparison = Boolean.valueOf(hasProjectName()).compareTo(Boolean.valueOf(typedOther.hasProjectName()));
        if(lastComparison == 0) {
            if(hasProjectName()) {
                lastComparison = ComparisonUtils.compareStrings(projectName, typedOther.projectName);
                if(lastComparison != 0)  {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(hasProjectVersion()).compareTo(Boolean.valueOf(typedOther.hasProjectVersion()));
        }
        else
        {
            return lastComparison;
        }
        if(lastComparison == 0) {
            if(hasProjectVersion()) {
                lastComparison = ComparisonUtils.compareStrings(projectVersion, typedOther.projectVersion);
                if(lastComparison != 0)  {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(hasLogType()).compareTo(Boolean.valueOf(typedOther.hasLogType()));
        }
        else
        {
            return lastComparison;
        }
        if(lastComparison == 0) {
            if(hasLogType()) {
                lastComparison = ComparisonUtils.compareStrings(logType, typedOther.logType);
                if(lastComparison != 0)  {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(hasLogSource()).compareTo(Boolean.valueOf(typedOther.hasLogSource()));
        }
        else
        {
            return lastComparison;
        }
        if(lastComparison == 0) {
            if(hasLogSource()) {
                lastComparison = ComparisonUtils.compareStrings(logSource, typedOther.logSource);
                if(lastComparison != 0)  {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(hasBody()).compareTo(Boolean.valueOf(typedOther.hasBody()));
        }
        else
        {
            return lastComparison;
        }
        if(lastComparison == 0) {
            if(hasBody()) {
                lastComparison = ComparisonUtils.compareComparables(body, typedOther.body);
                if(lastComparison != 0)  {
                    return lastComparison;
                }
            }
            // sendTime presence comes from the set bit, so an event whose sendTime was never read
            // in ranks before one that was, even if both hold the same number.
            lastComparison = Boolean.valueOf(isSetSendTime()).compareTo(Boolean.valueOf(typedOther.isSetSendTime()));
        }
        else
        {
            return lastComparison;
        }
        if(lastComparison == 0) {
            if(isSetSendTime()) {
                lastComparison = ComparisonUtils.compareLongs(sendTime, typedOther.sendTime);
                if(lastComparison != 0)  {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(hasHost()).compareTo(Boolean.valueOf(typedOther.hasHost()));
        }
        else
        {
            return lastComparison;
        }
        if(lastComparison == 0) {
            if(hasHost()) {
                lastComparison = ComparisonUtils.compareStrings(host, typedOther.host);
                if(lastComparison != 0)  {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(hasFields()).compareTo(Boolean.valueOf(typedOther.hasFields()));
        }
        else
        {
            return lastComparison;
        }
        if(lastComparison == 0) {
            if(hasFields()) {
                lastComparison = ComparisonUtils.compareMaps(fields, typedOther.fields);
                if(lastComparison != 0)  {
                    return lastComparison;
                }
            }
        }
        else
        {
            return lastComparison;
        }
        return 0;
    }

    private boolean hasProjectName() {
        return projectName != null;
    }    

    private boolean hasProjectVersion() {
        return projectVersion != null;
    }    

    private boolean hasLogType() {
        return logType != null;
    }    

    public final boolean hasLogSource()
    {
        return logSource != null;
    }    

    private boolean hasBody() {
        return body != null;
    }    

    private boolean isSetSendTime() {
        return (issetBitfield & 0x1) != 0;
    }  

    /**
     * Nothing in the class clears this bit again once it is set.
     */
    public final void setSendTimeIsSet() {
        issetBitfield |= 0x1;
    }  

    private boolean hasHost() {
        return host != null;
    }    

    private boolean hasFields() {
        return fields != null;
    }    

    @Override
    public boolean equals(Object that) {
        // Any non-NeloEvent, including null, is unequal; otherwise the check is delegated to
        // equalsTo.
        if(that == null)
            return false;
        if(that instanceof NeloEvent)
            return equalsTo((NeloEvent)that);
        else
            return false;
    }    

    /**
     * Each field matches when both sides lack it, or both have it and the values are equal; a
     * mismatch in any field returns false at once.
     */
    public final boolean equalsTo(NeloEvent that) {
        if(that == null)
            return false;
        boolean this_present_projectName = hasProjectName();
        boolean that_present_projectName = that.hasProjectName();
        if((this_present_projectName || that_present_projectName) && !this_present_projectName == that_present_projectName || this_present_projectName && that_present_projectName && !projectName.equals(that.projectName))
            return false;
        boolean this_present_projectVersion = hasProjectVersion();
        boolean that_present_projectVersion = that.hasProjectVersion();
        if((this_present_projectVersion || that_present_projectVersion) && !this_present_projectVersion == that_present_projectVersion || this_present_projectVersion && that_present_projectVersion && !projectVersion.equals(that.projectVersion))
            return false;
        boolean this_present_logType = hasLogType();
        boolean that_present_logType = that.hasLogType();
        if((this_present_logType || that_present_logType) && !this_present_logType == that_present_logType || this_present_logType && that_present_logType && !logType.equals(that.logType))
            return false;
        boolean this_present_logSource = hasLogSource();
        boolean that_present_logSource = that.hasLogSource();
        if((this_present_logSource || that_present_logSource) && !this_present_logSource == that_present_logSource || this_present_logSource && that_present_logSource && !logSource.equals(that.logSource))
            return false;
        boolean this_present_body = hasBody();
        boolean that_present_body = that.hasBody();
        // ByteBuffer.equals compares the remaining bytes, so two buffers with equal content but
        // different positions in their arrays still match.
        if((this_present_body || that_present_body) && !this_present_body == that_present_body || this_present_body && that_present_body && !body.equals(that.body))
            return false;
        // Both presence flags are fixed to true, so sendTime is compared directly and the set bit
        // plays no part in equality.
        boolean this_present_sendTime = true;
        boolean that_present_sendTime = true;
        if(this_present_sendTime || that_present_sendTime) {
            if(!this_present_sendTime == that_present_sendTime)
                return false;
            if(sendTime != that.sendTime)
                return false;
        }
        boolean this_present_host = hasHost();
        boolean that_present_host = that.hasHost();
        if((this_present_host || that_present_host) && !this_present_host == that_present_host || this_present_host && that_present_host && !host.equals(that.host))
            return false;
        boolean this_present_fields = hasFields();
        boolean that_present_fields = that.hasFields();
        if((this_present_fields || that_present_fields) && !this_present_fields == that_present_fields || this_present_fields && that_present_fields && !fields.equals(that.fields))
            return false;
        return true;
    }    

    /**
     * A constant hash holds for any pair of events that equalsTo treats as equal.
     */
    @Override
    public int hashCode() {
        return 0;
    }    

    /**
     * Passes the protocol to the scheme's write method, which pulls fields from the protocol into
     * this event.
     */
    @Override
    public final void read(TProtocol iprot) throws org.apache.thrift.TException {
        ((ThriftCodecProvider)schemes.get(ThriftSerializerBase.class)).getSerializer().write(iprot, this);
    }    

    /**
     * Passes the protocol to the scheme's read method, which pushes this event's fields out to the
     * protocol.
     */
    @Override
    public final void write(TProtocol oprot) throws org.apache.thrift.TException {
        ((ThriftCodecProvider)schemes.get(ThriftSerializerBase.class)).getSerializer().read(oprot, this);
    }    

    /**
     * Prints one field per line, with "null" for absent references and sendTime printed as a plain
     * number whether or not its bit is set.
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer("ThriftNeloEvent(\n  ");
        buf.append("projectName:");
        if(projectName == null) {
            buf.append("null");
        }
        else
        {
            buf.append(projectName);
        }
        buf.append(",\n  ");
        buf.append("projectVersion:");
        if(projectVersion == null) {
            buf.append("null");
        }
        else
        {
            buf.append(projectVersion);
        }
        buf.append(",\n  ");
        buf.append("logType:");
        if(logType == null) {
            buf.append("null");
        }
        else
        {
            buf.append(logType);
        }
        // logSource is printed only when present, so the inner null branch is never reached.
        if(hasLogSource())
        {
            buf.append(",\n  ");
            buf.append("logSource:");
            if(logSource == null) {
                buf.append("null");
            }
            else
            {
                buf.append(logSource);
            }
        }
        buf.append(",\n  ");
        buf.append("body:");
        if(body == null) {
            buf.append("null");
        }
        else
        {
            // The body bytes are written through ComparisonUtils.appendHex rather than as text.
            ComparisonUtils.appendHex(body, buf);
        }
        buf.append(",\n  ");
        buf.append("sendTime:");
        buf.append(sendTime);
        buf.append(",\n  ");
        buf.append("host:");
        if(host == null) {
            buf.append("null");
        }
        else
        {
            buf.append(host);
        }
        buf.append(",\n  ");
        buf.append("fields:");
        if(fields == null) {
            buf.append("null");
        }
        else
        {
            buf.append("\n");
            // Keys are cast to String and values to ByteBuffer; entries print in the map's own
            // iteration order.
            for(String key : (Set<String>) fields.keySet()) {
                buf.append("Key : " + key);
                ByteBuffer value = (ByteBuffer) fields.get(key);
                byte[] bytes;
                String text;
                // values are shown as text, cut to the first 100 bytes
                if(value != null && (bytes = value.array()) != null) {
                    // Text starts at arrayOffset plus position, so only the unread part is shown;
                    // e.g. a value with 250 bytes remaining prints 100, one with 40 prints all 40.
                    text = new String(bytes, value.arrayOffset() + value.position(), Math.min(value.remaining(), 100));
                } else {
                    text = "";
                }
                buf.append(" / Value : " + text).append("\n");
            }
        }
        buf.append("\n)");
        return buf.toString();
    }    

    /**
     * Performs no checks; the scheme calls it before and after each pass.
     */
    public static void validate() {
    }    

}
