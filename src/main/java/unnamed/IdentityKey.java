/*
 * Wraps an object so that hash sets compare it by reference identity, not by its own equals and
 * hashCode.
 */
package unnamed;

final class IdentityKey
{
  private final int identityHash;
  private final Object target;

  public IdentityKey(Object object)
  {
    this.identityHash = System.identityHashCode(object);
    this.target = object;
  }

  @Override
  public final int hashCode()
  {
    return this.identityHash;
  }

  @Override
  public final boolean equals(Object target)
  {
    if (!(target  instanceof IdentityKey)) {
      return false;
    }
    IdentityKey other = (IdentityKey)target;
    // The hashes act as a quick filter; reference equality of the targets decides.
    return (this.identityHash == other.identityHash) && (this.target == other.target);
  }
}
