/*
 * Checked exception that carries an integer code in a public mutable field.
 */
package unnamed;

public final class CodedException extends Exception {
	private static final long serialVersionUID = -3679115941890359013L;
	
	public int code;
	
	public CodedException(int code) {
		this.code = code;
	}
}
