/*
 * Supplies a fixed int hash used instead of hashing the key.
 */
package unnamed;

public interface KeyProvider {
    int getKey();
}
