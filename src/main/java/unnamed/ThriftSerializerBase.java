package unnamed;

/**
 * Base class for serializer.
 */
public abstract class ThriftSerializerBase implements ThriftSerializer {
    // do nothing
}
