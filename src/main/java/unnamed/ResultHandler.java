/*
 * Turns an ApiResult into an ActionResult tagged with the request type and passes it to the stored
 * callback. Subclasses supply convertResult to shape the success data.
 */
package unnamed;

abstract class ResultHandler implements ServiceLocator.Listener {
	private ResultCallback listener;
	private RequestType source;

	public ResultHandler(RequestType source, ResultCallback listener) {		
		this.source = source;
		this.listener = listener;
	}

	@Override
	public final void onResult(ApiResult response) {
		// A null response is dropped without calling the callback.
		if (response != null) {
			ActionResult result;
			ApiResultStatus dataType = response.getStatus();
			
			switch (dataType) {
				case SUCCESS:
					result = new ActionResult(true);
					result.setData(convertResult(response.getData()));
					break;
				case FAILED:
					result = new ActionResult(false);
					// Every failure is reported with status 401, whatever the error.
					result.setStatusCode(401);
					result.setError(response.getError());
					break;
				default:
					// Any other status gives an unsuccessful result with no code and no error.
					result = new ActionResult(false);
					break;
			}
			result.setRequestType(source);
			if (listener != null) {
				listener.onResult(result);
			}
		}
	}

	public abstract Object convertResult(Object wrapper);
}
