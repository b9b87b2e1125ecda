/*
 * Wraps each endpoint parsed by ServerGroup in a ConnectionType carrying the entry's "secure"
 * scheme and keeps the wrappers in its own list. Both "wifi" and "tls" transports count as secure.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class SecureServerGroup extends ServerGroup
{
    private List endpoints;

    @Override
    protected final ServerEndpoint parseEndpoint(JSONObject endpointObj, boolean isSecure)
    {
        // parseEndpoint runs from the ServerGroup constructor before this class's constructor
        // body, so the list must be created here; a field initializer would run later and discard
        // it.
        if (this.endpoints == null) {
            this.endpoints = new ArrayList();
        }
        ServerEndpoint simpleEndpoint = super.parseEndpoint(endpointObj, isSecure);
        SecureType secureType = SecureType.fromScheme(endpointObj.optString("secure"));
        ConnectionType connectionType = ConnectionType.create(simpleEndpoint.getProtocol(), simpleEndpoint.getHost(), simpleEndpoint.getPort(), simpleEndpoint.getPriority(), secureType);
        this.endpoints.add(connectionType);
        return connectionType;
    }
    
    public SecureServerGroup(JSONObject data)
    {
        super(data);
    }

    /**
     * Null when the group's list held no endpoints.
     */
    public final List getEndpoints()
    {
        return this.endpoints;
    }

    @Override
    protected final boolean isSecure()
    {
        return this.transport.equals("wifi") || this.transport.equals("tls");
    }
}
