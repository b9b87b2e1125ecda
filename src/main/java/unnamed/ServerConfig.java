/*
 * Parses a server list response into connection groups and per-service endpoints once its key
 * matches a checksum of the server time and expiry. Legy servers become SecureServerGroup objects,
 * split into a secure group and a plain group. Other known server types contribute the first
 * endpoint of their best-priority bucket, indexed by ServiceType ordinal. isStale later judges
 * whether the list still fits the caller's network and revision.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ServiceType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsed server list response message.
 * 
 */
public final class ServerConfig
{
    private final int revision;
    private final String networkId;
    private ServerEndpoint[] plainEndpoints = null;
    private ServerEndpoint[] secureEndpoints = null;

    private List groups;
    private SecureServerGroup secureGroup;
    private SecureServerGroup plainGroup;

    /** [s] */
    private final long createdSeconds;
    private final long serverTime;
    /** [s] */
    private final long expireTime;

    /** checksum for validation */
    private final String key;

    public ServerConfig(JSONObject data, String networkId, long timeReceived) throws JSONException
    {
        this.key = data.optString("key");
        // Expiry is counted from local receipt time in whole seconds, not from serverTime.
        this.createdSeconds = timeReceived / 1000L;
        // A missing or non-numeric time, expire or revision makes this throw
        // NumberFormatException.
        this.serverTime = Long.parseLong(data.optString("time"));
        this.expireTime = Long.parseLong(data.optString("expire")); // [s]
        this.revision = Integer.parseInt(data.optString("revision"));
        this.networkId = networkId;

        // validate key
        boolean isValid = StringUtils.isEmpty(this.key) ? false : this.key.equals(CdnSelector.computeChecksum(""+this.serverTime+this.expireTime));
        // With an empty or mismatched key the constructor returns early, leaving groups and both
        // endpoint arrays null. selectGroup then returns null and getAllEndpoints an empty list.
        // The checksum input is the two numbers joined, so time 100 and expire 3600 give
        // "1003600".
        if (isValid == false) {
            return;
        }

        groups = new ArrayList();
        JSONArray servers = data.getJSONArray("servers");
        boolean hasWifiTls = false;
        // The loop stops at the first legy server with "wifi" or "mobile" transport, so hasWifiTls
        // ends true exactly when such a server exists.
        for (int idx = 0; idx < servers.length(); idx++)
        {
            JSONObject server = servers.getJSONObject(idx);
            String type = server.optString("server_type");
            if (type.equals("legy"))
            {
                String transportType = server.optString("transport");
                hasWifiTls = (transportType.equals("wifi") || transportType.equals("mobile")) ? true : false;
                if (hasWifiTls)
                {
                    break;
                }
            }
        }
        for (int index = 0; index < servers.length(); index++)
        {
            JSONObject server = servers.getJSONObject(index);
            String type = server.optString("server_type");
            if (type.equals("legy"))
            {
                String transport2 = server.optString("transport");
                boolean current = transport2.equals("tls") || transport2.equals("raw");
                // With a wifi or mobile server present, only legy groups whose transport is
                // neither tls nor raw are kept; otherwise only tls and raw groups are kept. For
                // transports tls, wifi and mobile, wifi becomes the secure group, mobile the plain
                // group, and tls is dropped.
                if ((hasWifiTls && !current) || (!hasWifiTls && current))
                {
                    SecureServerGroup group = new SecureServerGroup(server);
                    if (group.isSecure())
                    {
                        // A later group of the same kind replaces this reference, though every
                        // kept group stays in groups.
                        secureGroup = group;
                    }
                    else
                    {
                        plainGroup = group;
                    }
                    groups.add(group);
                }
            }
            else
            {
                ServiceType endPoint = ServiceType.fromServerType(type);
                if (endPoint != null)
                {
                    ServerGroup group2 = new ServerGroup(server);
                    if (group2.getEndpointCount() > 0)
                    {
                        List service = group2.getBestEndpoints();
                        if (service != null && service.size() > 0)
                        {
                            // Only the first endpoint of the lowest-priority bucket is stored, and
                            // a later server of the same type overwrites it.
                            ServerEndpoint point = (ServerEndpoint)service.get(0);
                            if (!point.isSecure())
                            {
                                if (this.plainEndpoints == null)
                                {
                                    // Sized to cover every ServiceType so the ordinal can index
                                    // it; slots for types not seen stay null.
                                    this.plainEndpoints = new ServerEndpoint[ServiceType.values().length];
                                }
                                this.plainEndpoints[endPoint.ordinal()] = point;
                            }
                            else
                            {
                                if (this.secureEndpoints == null)
                                {
                                    this.secureEndpoints = new ServerEndpoint[ServiceType.values().length];
                                }
                                this.secureEndpoints[endPoint.ordinal()] = point;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * @return true if this server list cannot be used.
     */
    public final boolean isStale(int myRevision, String myNetworkId)
    {
        if (myNetworkId == null) {
            myNetworkId = "";
        }
        long now = System.currentTimeMillis();
        // The list is stale on a different network, on a revision older than the caller's, or once
        // expire seconds have passed since receipt. Received at 1,000,000 ms with expire 3600, it
        // goes stale after 4,600,000 ms.
        if (!myNetworkId.equals(this.networkId) || this.revision < myRevision) {
            return true;
        }
        return ((this.createdSeconds + this.expireTime) * 1000L) < now;
    }

    public final SecureServerGroup selectGroup(boolean secure)
    {
        return secure ? this.secureGroup : this.plainGroup;
    }

    public final List getAllEndpoints()
    {
        // Builds a new list on each call: legy ConnectionType endpoints first, then secure service
        // endpoints, then plain ones, each in ServiceType order.
        List list = new ArrayList();
        if (this.groups != null)
        {
            for (Iterator groupItr = this.groups.iterator(); groupItr.hasNext(); ) {
                SecureServerGroup group = (SecureServerGroup)groupItr.next();
                List endPoints = group.getEndpoints();
                if (endPoints != null) {
                    list.addAll(endPoints);
                }
            }
        }
        if (this.secureEndpoints != null) {
            for (ServerEndpoint secureEndPoint : this.secureEndpoints)
            {
                if (secureEndPoint != null) {
                    list.add(secureEndPoint);
                }
            }
        }
        if (this.plainEndpoints != null) {
            for (ServerEndpoint plainEndpoint : this.plainEndpoints)
            {
                if (plainEndpoint != null) {
                    list.add(plainEndpoint);
                }
            }
        }
        return list;
    }
}
