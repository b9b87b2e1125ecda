/*
 * Serializable record for one log entry: fixed attributes such as host, project, log type and
 * source, body and send time, plus a map of extra key/value fields. Most getters fill in a default
 * when the value is unset instead of returning null. getSendTime fixes its value the first time it
 * is read. toString prints the raw stored values rather than those defaults, so unset attributes
 * appear as null.
 */
package com.nhncorp.nelo2.android;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

public final class NeloEvent
    implements Serializable
{

    /**
     * sendTime starts at -1 as the "not yet set" marker that getSendTime checks.
     */
    public NeloEvent()
    {
        host = null;
        projectName = null;
        projectVersion = null;
        logType = null;
        logSource = null;
        body = null;
        sendTime = -1L;
        fields = null;
        fields = new HashMap();
    }

    public final String getHost()
    {
        // A null host reads as "localhost"; the stored value is left unchanged.
        return com.nhncorp.nelo2.android.util.StringUtil.toStringOrDefault(host, "localhost");
    }

    public final void setHost(String s)
    {
        host = s;
    }

    public final String getProjectName()
    {
        return projectName;
    }

    public final void setProjectName(String s)
    {
        projectName = s;
    }

    public final String getProjectVersion()
    {
        return projectVersion;
    }

    public final void setProjectVersion(String s)
    {
        projectVersion = s;
    }

    public final String getLogType()
    {
        return com.nhncorp.nelo2.android.util.StringUtil.toStringOrDefault(logType, "nelo2-android");
    }

    public final void setLogType(String s)
    {
        logType = s;
    }

    public final String getLogSource()
    {
        return com.nhncorp.nelo2.android.util.StringUtil.toStringOrDefault(logSource, "nelo2-android");
    }

    public final void setLogSource(String s)
    {
        logSource = s;
    }

    public final String getBody()
    {
        return com.nhncorp.nelo2.android.util.StringUtil.toStringOrDefault(body, "Nelo Log");
    }

    public final void setBody(String s)
    {
        body = s;
    }

    /**
     * Any negative value, including the initial -1, is replaced by the current time on first read
     * and kept, so later reads return that same instant.
     */
    public final long getSendTime()
    {
        if (sendTime < 0L)
            sendTime = System.currentTimeMillis();
        return sendTime;
    }

    public final void setSendTime(long l)
    {
        sendTime = l;
    }

    /**
     * The live map is returned, so callers can change the event's fields through it.
     */
    public final HashMap getFields()
    {
        if (fields == null)
            fields = new HashMap();
        return fields;
    }

    /**
     * Drops the pair when either key or value is null or empty; for example putField("a", "")
     * stores nothing.
     */
    public final void putField(String key, String value)
    {
        if (fields == null)
            fields = new HashMap();
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
            fields.put(key, value);
    }

    /**
     * Keeps the key even when the value is missing, storing "-" in its place; only an empty or
     * null key is ignored.
     */
    public final void putFieldOrDash(String key, String value)
    {
        if (fields == null)
            fields = new HashMap();
        if (!TextUtils.isEmpty(key))
            if (TextUtils.isEmpty(value))
                fields.put(key, "-");
            else
                fields.put(key, value);
    }

    /**
     * Each entry becomes a tab-indented "[ Key : k / Value : v ]" line between a leading and a
     * trailing newline; an empty map gives just "\n\n".
     */
    private String buildFieldsText()
    {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("\n");
        String s;
        // The loop body takes the next key, and the append runs in the update clause, so every key
        // is read before it is written out.
        for (Iterator iterator = fields.keySet().iterator(); iterator.hasNext(); stringbuffer.append("\t").append("[ Key : " + s + " / Value : " + (String)fields.get(s)).append(" ]\n"))
            s = (String)iterator.next();

        stringbuffer.append("\n");
        return stringbuffer.toString();
    }

    @Override
    public final String toString()
    {
        return (new StringBuilder("NeloEvent{\n\thost='")).append(host).append("',\n").append("\tprojectName='").append(projectName).append("',\n").append("\tprojectVersion='").append(projectVersion).append("',\n").append("\tlogType='").append(logType).append("',\n").append("\tlogSource='").append(logSource).append("',\n").append("\tbody='").append(body).append("',\n\tsendTime=").append(sendTime).append(",\n").append("\tfields=").append(buildFieldsText()).append("}").toString();
    }

    private String host;
    private String projectName;
    private String projectVersion;
    private String logType;
    private String logSource;
    private String body;
    private long sendTime;
    private HashMap fields;
}
