/*
 * Unchecked exception that carries no message and no cause.
 */
package unnamed;

public final class AlbumAbortException extends RuntimeException {
  
  private static final long serialVersionUID = -1840496048571146054L;
  public AlbumAbortException() {
    super();
  }
}
