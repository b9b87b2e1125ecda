// Stand-in for the messenger sign-in SDK's call result (outside code): status, data and error of
// one SDK call; the stand-in's results are complete when made, so await returns at once.
package unnamed;

public final class ApiResult {
    private final ApiResultStatus status;
    private final Object data;
    private final Throwable error;

    public ApiResult(ApiResultStatus status, Object data, Throwable error) {
        this.status = status;
        this.data = data;
        this.error = error;
    }

    public void await() {
    }

    public ApiResultStatus getStatus() {
        return status;
    }

    public Object getData() {
        return data;
    }

    public Throwable getError() {
        return error;
    }
}
