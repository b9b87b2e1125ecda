/*
 * Base for API calls that run on AsyncTask: the background step runs the subclass's executeRequest
 * and wraps its result in an ApiResponse, retrying once after a token refresh when the server
 * status is 456 or 401. The optional listener sees each non-null result on the background thread.
 * Then, on the main thread, the callback gets the response and the task leaves the ApiTasks
 * registry.
 */
package unnamed;

import android.os.AsyncTask;

//各APIコールに対するAsyncTask。
//  - リクエストを実行し、終了時にリスナーとActivityもしくは
// Fragment側へのコールバックを呼び出し、必要に応じてトークンを更新して再実行する
abstract class ApiTask extends AsyncTask
{
	protected RequestType requestType;
	protected ResponseCallback callback;
	protected ApiRequest request;
	protected JsonResultParser responseHandler;
	protected ResultListener listener;

	@Override
	protected Object doInBackground(Object[] params)
	{
		return runRequest();
	}

	@Override
	protected void onPostExecute(Object result)
	{
		ApiResponse localApiResponse = (ApiResponse) result;
		if ((callback != null) && (!isCancelled()))
		{
			callback.onResponse(localApiResponse);
		}
		ApiTasks.removeTask(requestType, this);
	}

	public ApiTask(RequestType requestType, ApiRequest request, ResponseCallback callback, JsonResultParser responseHandler)
	{
		this.requestType = requestType;
		this.callback = callback;
		this.request = request;
		this.responseHandler = responseHandler;
		// Attaching the parser here means every executeRequest call, retries included, parses with
		// it.
		request.setParser(responseHandler);
	}

	public final void setListener(ResultListener paramResultListener)
	{
		listener = paramResultListener;
	}

	private ApiResponse runRequest()
	{
		Object localObject = null;
		ApiResponse localApiResponse;
		// A task cancelled before it starts returns null instead of a response.
		if (!isCancelled())
		{
			localApiResponse = new ApiResponse();
			localApiResponse.setRequestType(requestType);
			try
			{
				localObject = executeRequest();
				if (localObject != null)
				{
					if ((listener != null) && (!isCancelled()))
					{
						listener.onResult(localObject);
					}
					localApiResponse.setSuccess(true);
					localApiResponse.setResult(localObject);
					return localApiResponse;
				}
				// A null result means failure, and the parser copies the server status into the
				// response for the branches below.
				responseHandler.applyStatus(localApiResponse);
				if (456 == localApiResponse.getStatusCode())
				{
					// ApiTasks.refreshAccessToken blocks. On true the headers are rebuilt from the
					// session's current token and the request is retried once. A failed refresh or
					// retry ends below with status 456 kept.
					if (ApiTasks.refreshAccessToken())
					{
						if (isCancelled())
							return null;
						request.setHeaders(new ChannelRequestHeaders(Session.getInstance().getChannelToken()));
						localObject = executeRequest();
						if (localObject != null)
						{
							if ((listener != null) && (!isCancelled()))
							{
								listener.onResult(localObject);
							}
							localApiResponse.setSuccess(true);
							localApiResponse.setResult(localObject);
							return localApiResponse;
						}
					}
				}
				else if (401 == localApiResponse.getStatusCode()) {
					// On 401 the auth service's refresh result is checked right after execute, and
					// success leads to one retry as above.
					TokenRefresh refresh = Services.getInstance().getAuthService().refreshToken(null);
					refresh.execute();
					if (refresh.getResult() == RefreshResultCode.SUCCESS) {
						if (isCancelled()) {
							return null;
						}
						this.request.setHeaders(new ChannelRequestHeaders(Session.getInstance().getChannelToken()));
						localObject = executeRequest();
						if (localObject != null) {
							if ((this.listener != null) && (!isCancelled())) {
								this.listener.onResult(localObject);
							}
							localApiResponse.setSuccess(true);
							localApiResponse.setResult(localObject);
							return localApiResponse;
						}
					} else {
						Throwable localThrowable = refresh.getError();
						if (((localThrowable instanceof TokenException)) && (((TokenException)localThrowable).statusCode == 401)) {
							ErrorDetail localErrorDetail = ((TokenException)localThrowable).detail;
							// Only a 401 refresh error whose detail code is also 401 becomes
							// status 410. Other refresh failures keep 401.
							if ((localErrorDetail != null) && (localErrorDetail.code == 401)) {
								localApiResponse.setStatusCode(410);
							}
						}
					}
				}
			}
			catch (NetworkException localNetworkException)
			{
				// Network, protocol and timeout failures all become status 500, with the exception
				// kept as the error.
				localApiResponse.setError(localNetworkException);
				localApiResponse.setStatusCode(500);
			}
			catch (ProtocolException localProtocolException)
			{
				localApiResponse.setError(localProtocolException);
				localApiResponse.setStatusCode(500);
			}
			catch (TimeoutException localTimeoutException)
			{
				localApiResponse.setError(localTimeoutException);
				localApiResponse.setStatusCode(500);
			}
			localApiResponse.setSuccess(false);
			localObject = localApiResponse;
		}
		return (ApiResponse)localObject;
	}

	protected abstract Object executeRequest();
}
