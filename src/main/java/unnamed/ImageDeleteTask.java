/*
 * Works on one image URL in the background and reports an ApiResponse typed DELETE_IMAGE. The
 * response marks success only when the returned code is 200 and otherwise records that code or the
 * caught exception. On the main thread it passes the response to the optional callback and removes
 * itself from the DELETE_IMAGE registry list.
 */
package unnamed;

import android.os.AsyncTask;

import java.io.IOException;

final class ImageDeleteTask extends AsyncTask
{
	private ResponseCallback callback;
	private String imageUrl;

	public ImageDeleteTask(ResponseCallback callback, String imageUrl)
	{
		this.callback = callback;
		this.imageUrl = imageUrl;
	}

	@Override
	protected final Object doInBackground(Object[] params)
	{
		return deleteImageInBackground();
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		ApiResponse localApiResponse = (ApiResponse) result;
		if (callback != null)
		{
			callback.onResponse(localApiResponse);
		}
		ApiTasks.removeTask(RequestType.DELETE_IMAGE, this);
	}

	private ApiResponse deleteImageInBackground() {
		
		jp.quatenex.line.android.obs.net.k connection = null;
		jp.quatenex.line.android.obs.net.l connectionOptions = jp.quatenex.line.android.obs.net.p.a(imageUrl, null);
		ApiResponse localApiResponse = new ApiResponse();
		localApiResponse.setRequestType(RequestType.DELETE_IMAGE);
		try
		{
			connection = jp.quatenex.line.android.obs.net.p.a(imageUrl, false, connectionOptions);
			connection.a("DELETE");
			connection.a("X-Line-ChannelToken", Session.getInstance().getChannelToken());
			int resCode = connection.b(); 
			// Only 200 counts as success. Any other code, for example 204, is stored as the status
			// with success false.
			if (resCode == 200) {
				localApiResponse.setSuccess(true);
				return localApiResponse;
			}
			localApiResponse.setStatusCode(resCode);
		} catch (IOException localIOException) {
			// On these exceptions no status code is set, only the error.
			localApiResponse.setError(localIOException);
			Log2.log(LogType.SERVER, ApiTasks.class, "download error", localIOException);
		} catch (jp.quatenex.line.android.obs.net.b obsException) {
			localApiResponse.setError(obsException);
			Log2.log(LogType.SERVER, ApiTasks.class, "download error", obsException);
		} finally { 
			if (connection != null) connection.g();
		}

		localApiResponse.setSuccess(false);
		return localApiResponse;
	}

}
