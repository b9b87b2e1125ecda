/*
 * Sends the form request with a new, empty RequestParameter and returns the reply as the task's
 * result.
 */
package unnamed;

final class ProfileLoadTask extends ApiTask {
    public ProfileLoadTask(RequestType type, FormRequest request, ResponseCallback cb, JsonResultParser parser) {
        super(type, request, cb, parser);
    }

    @Override
    protected final Object executeRequest() {
        RequestParameter parameter = new RequestParameter();
        return request.send(parameter);
    }
}
