/*
 * Parses a server entry's "list" array into ServerEndpoint objects, keeping them both in input
 * order and in per-priority buckets. The bucket with the lowest priority number is offered as the
 * best endpoints. Subclasses can override how an endpoint is built and what counts as secure.
 */
package unnamed;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerGroup
{
    protected SparseArray endpointsByPriority;
    protected List allEndpoints;
    protected final String serverType;
    protected final String transport;

    public ServerGroup(JSONObject data)
    {
        this.allEndpoints = new ArrayList();
        this.endpointsByPriority = new SparseArray();
        this.serverType = data.optString("server_type");
        this.transport = data.optString("transport");
        parseEndpoints(data);
    }

    public final List getBestEndpoints()
    {
        // SparseArray keys are already unique, so the set and sort only find the smallest
        // priority. With priorities 2, 1, 2 the buckets are 1:[b] and 2:[a, c], and [b] is
        // returned; with no endpoints the result is null.
        int size = this.endpointsByPriority.size();
        Set keys = new HashSet();
        for (int i = 0; i < size; i++) {
            keys.add(this.endpointsByPriority.keyAt(i));
        }
        List integerKeys = new ArrayList();
        integerKeys.addAll(keys);
        Collections.sort(integerKeys);
        int key = -1;
        int size2 = integerKeys.size();
        if (size2 > 0)
        {
            int idx = 0;
            if (idx < size2)
            {
                key = (Integer)integerKeys.get(idx);
            }
        }
        if (key != -1) {
            return (List)this.endpointsByPriority.get(key);
        }
        return null;
    }

    public int getEndpointCount()
    {
        return this.allEndpoints.size();
    }

    protected boolean isSecure()
    {
        return this.transport.equals("tls");
    }

    private void parseEndpoints(JSONObject data)
    {
        JSONArray endpoints = data.optJSONArray("list");
        for (int idx = 0; idx < endpoints.length(); idx++)
        {
            JSONObject endpoint = endpoints.optJSONObject(idx);
            // Asked once per endpoint through the overridable isSecure, so a subclass decides
            // security by transport.
            boolean isSecure = isSecure();
            // Overridable and called during construction, before any subclass constructor body has
            // run.
            ServerEndpoint point = this.parseEndpoint(endpoint, isSecure);
            this.allEndpoints.add(point);
            List pointsToPut = (List)this.endpointsByPriority.get(point.getPriority());
            if (pointsToPut != null)
            {
                pointsToPut.add(point);
            }
            else
            {
                pointsToPut = new ArrayList();
                pointsToPut.add(point);
                endpointsByPriority.put(point.getPriority(), pointsToPut);
            }
        }
    }

    protected ServerEndpoint parseEndpoint(JSONObject data, boolean isSecure)
    {
        // A missing port or priority reads as 0.
        return new ServerEndpoint(data.optString("protocol"), isSecure, data.optString("host"), data.optInt("port"), data.optInt("priority"));
    }
}
