package unnamed;

/**
 * Outcome of one API request: its type, whether it succeeded, the parsed data, the status code of
 * a failure and the error that caused it.
 */
public class ActionResult {
    private RequestType requestType;
    private boolean success;
    private Object data;
    private int statusCode;
    private Throwable error;

    public ActionResult() {
    }

    public ActionResult(boolean success) {
        this.success = success;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public Throwable getError() {
        return error;
    }

    public void setError(Throwable error) {
        this.error = error;
    }
}
