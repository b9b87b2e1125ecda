package unnamed;

public class ServerException extends ClientException {
    private static final long serialVersionUID = 4229023735872887352L;
    /**
     * Stays 0 when the one-argument constructor is used.
     */
    public int errorCode;

    public ServerException(String paramString) {
        super(paramString);
    }

    public ServerException(String paramString, int paramInt) {
        super(paramString);
        errorCode = paramInt;
    }
}
