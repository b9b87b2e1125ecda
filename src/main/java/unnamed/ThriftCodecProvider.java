package unnamed;

/**
 * A factory for ThriftSerializer.
 */
public interface ThriftCodecProvider {

    /**
     * @return a ThriftSerializer.
     */
    ThriftSerializer getSerializer();

}
