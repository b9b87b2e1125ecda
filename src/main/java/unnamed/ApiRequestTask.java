/*
 * Runs one API call on an AsyncTask worker. It sends the URL and body through TokenRequester,
 * parses the reply with the given parser, and packs the outcome into an ApiResponse, which the
 * callback gets on the main thread. A non-null parsed result also goes to the optional
 * ResultListener on the worker thread. When nothing parses, status 456 triggers a channel-token
 * refresh and one resend, and status 401 first runs a service task and resends once if that
 * succeeds. When the task finishes, it removes itself from ApiTasks under its request type.
 */
package unnamed;

import android.os.AsyncTask;

final class ApiRequestTask extends AsyncTask<Object, String, ApiResponse> {
    private RequestType type;
    private TokenRequester requester;
    private JsonResultParser parser;
    private ResponseCallback callback;
    private String url;
    private String data;
    /**
     * Optional. Set it before execute, because performRequest reads it on the worker thread.
     */
    private ResultListener listener;

    public ApiRequestTask(RequestType type, TokenRequester convRequester, ResponseCallback cb, JsonResultParser parser, String url, String data) {
        this.type = type;
        callback = cb;
        this.parser = parser;
        requester = convRequester;
        this.url = url;
        this.data = data;
    }

    public final void setListener(ResultListener l) {
        listener = l;
    }

	@Override
	protected ApiResponse doInBackground(Object... params) {
        return performRequest();
	}

	@Override
	protected void onPostExecute(ApiResponse hr) {
        // The callback is skipped once the task is cancelled, which is also the case where
        // performRequest may have returned null.
        if (callback != null && !isCancelled()) {
            callback.onResponse(hr);
        }
		// This runs whether or not the callback ran, so the task is always dropped from the
		// ApiTasks registry for its type.
		ApiTasks.removeTask(type, this);
	}

	private ApiResponse performRequest() {
        // A task cancelled before it starts sends nothing and yields null.
        if (isCancelled()) {
            return null;
        }

        ApiResponse hr = new ApiResponse();
        hr.setRequestType(type);
        // Stays false unless the first parse or a retry parse yields a non-null result, and is
        // checked at the end to mark failure.
        boolean success = false;
        try {
            String json = requester.request(url, data);
            parser.setJson(json);
            parser.parse();
            Object obj = parser.getResult();
            if (obj != null) {
                if (listener != null && !isCancelled()) {
                    listener.onResult(obj);
                }
                hr.setSuccess(true);
                hr.setResult(obj);

                success = true;
            } else {
                // With no parsed result, the status comes from the JSON error field, or is -1 if
                // no JSON object was ever parsed, and this code picks the retry branch.
                parser.applyStatus(hr);

                if (456 == hr.getStatusCode()) {
                    // retry once with a fresh channel token
                    if (ApiTasks.refreshChannelToken()) {
                        if (isCancelled()) {
                            return null;
                        }
                        // The requester gets headers built from the newly stored channel token
                        // before the same URL and body are sent again, and it keeps this header
                        // provider afterwards.
                        requester.setHeaderProvider(new ChannelRequestHeaders(Session.getInstance().getChannelToken()));
                        json = requester.request(url, data);

                        parser.setJson(json);
                        parser.parse();
                        obj = parser.getResult();

                        if (obj != null) {
                            if (listener != null && !isCancelled()) {
                                listener.onResult(obj);
                            }
                            hr.setSuccess(true);
                            hr.setResult(obj);
                            success = true;
                        }
                    }
                } else if (401 == hr.getStatusCode()) {
                        ConnectionManager connMgr = ConnectionManager.getInstance();

                        // The service task is created with null, and its status is read right
                        // after execute returns to decide whether to resend.
                        ServiceTask task = connMgr.getService().createTask(null);
                        task.execute();

                        if (task.getStatus() == TaskStatus.SUCCESS) {
                            if (isCancelled()) {
                                return null;
                            }
                            requester.setHeaderProvider(new ChannelRequestHeaders(Session.getInstance().getChannelToken()));
                            json = requester.request(url, data);

                            parser.setJson(json);
                            parser.parse();
                            obj = parser.getResult();

                            if (obj != null) {
                                if (listener != null && !isCancelled()) {
                                    listener.onResult(obj);
                                }
                                hr.setSuccess(true);
                                hr.setResult(obj);
                                success = true;
                            }
                        } else {
                            Throwable throwable = task.getError();
                            if (throwable instanceof ServiceException) {
                                ServiceException e = (ServiceException) throwable;
                                if (e.statusCode == 401) {
                                    ServiceError error = e.error;
                                    if (error != null && error.code == 401) {
                                        // A failed service task whose ServiceException has status
                                        // 401 and error code 401 is reported as 410. Any other
                                        // failure keeps the 401 taken from the JSON.
                                        hr.setStatusCode(410);
                                    }
                                }
                            }
                        }
                    }
                }
        } catch (ApiResponseException e) {
            // Each of the three request exceptions is recorded with status 500 and leaves success
            // false.
            hr.setError(e);
            hr.setStatusCode(500);
        } catch (ApiConnectionException e2) {
            hr.setError(e2);
            hr.setStatusCode(500);
        } catch (ApiRequestException e3) {
            hr.setError(e3);
            hr.setStatusCode(500);
        }

        // If a retry also parses to null, the earlier code stays in place, for example 456, and
        // success is set false here.
        if (!success) {
            hr.setSuccess(false);
        }

        return hr;
    }
}
