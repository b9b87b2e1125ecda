/*
 * Unchecked exception with an optional cause; on it, CropBitmapTask finishes the activity.
 */
package unnamed;

public final class OutOfMemoryException extends RuntimeException {
  
  private static final long serialVersionUID = -1071885467437965091L;

  public OutOfMemoryException() {
    super();
  }

  public OutOfMemoryException(Throwable throwable) {
    super(throwable);
  }

}
