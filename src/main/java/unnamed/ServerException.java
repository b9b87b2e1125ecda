/*
 * ClientException carrying a public errorCode, which stays 0 with the message-only constructor.
 */
package unnamed;

public class ServerException extends ClientException {
    private static final long serialVersionUID = 4229023735872887352L;
    public int errorCode;

    public ServerException(String message) {
        super(message);
    }

    public ServerException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }
}
