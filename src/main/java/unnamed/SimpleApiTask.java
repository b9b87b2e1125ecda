/*
 * ApiTask whose request step sends its JsonRequest with a new RawJsonRequest and returns what send
 * returns.
 */
package unnamed;

// JsonRequestを送信するApiTask
final class SimpleApiTask extends ApiTask
{

	public SimpleApiTask(RequestType requestType, JsonRequest request, ResponseCallback callback, JsonResultParser responseHandler)
	{
		super(requestType, request, callback, responseHandler);
	}

	@Override
	protected final Object executeRequest()
	{
		return request.send(new RawJsonRequest());
	}

}
