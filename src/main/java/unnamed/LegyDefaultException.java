/*
 * Final LegyException subtype with only the implicit no-argument constructor, so it carries no
 * message.
 */
package unnamed;

public final class LegyDefaultException extends LegyException {
    private static final long serialVersionUID = 1;
}
