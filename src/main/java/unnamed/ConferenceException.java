/*
 * Checked exception carrying a message; the two-argument constructor also keeps a separate detail
 * string in the package-visible detail field.
 */
package unnamed;

/**
 * Conference 例外を扱う
 */
public final class ConferenceException extends Exception {

    private static final long serialVersionUID = -3171716082814253521L;

    String detail;

    public ConferenceException(String detailMessage, String message) {
        super(message);
        this.detail = detailMessage;
    }

    public ConferenceException(String message) {
        super(message);
    }

}
