/*
 * Hands out a new NeloEventStandardScheme on every getSerializer call.
 */
package unnamed;

import java.io.Serializable;

final class NeloEventSchemeFactory implements ThriftCodecProvider, Serializable {
    @Override
    public ThriftSerializer getSerializer() {
        return new NeloEventStandardScheme();
    }
}
