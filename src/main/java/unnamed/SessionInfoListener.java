/*
 * Applies a session-info result. It stores the server info, resets CallManager, applies the media
 * settings and connects the push client.
 */
package unnamed;

import android.content.Context;

public final class SessionInfoListener implements ResultListener {
    @Override
    public final void onResult(Object obj) {
        SessionInfo result = (SessionInfo)obj;
        if (result instanceof SessionInfo) {
            unnamed.ConferenceConfig.setServerInfo(result.getServerInfo());

            CallManager.getInstance().reset();

            MediaConfig media = result.getMediaConfig();
            // The media config and push server are dereferenced directly, so the result must
            // contain both.
            com.linecorp.conference.common.MediaSettings.apply(media.getCodec(), media.getBitrate(), media.getSampleRate(), media.getFrameRate(), media.getResolution());

            PushServerInfo mediaServer = result.getPushServer();
            String addr = mediaServer.getHost();
            int port = mediaServer.getPort();
            String sessionId = mediaServer.getSessionKey();

            Context context = jp.quatenex.line.android.common.ApplicationHolder.getContext().getApplicationContext();

            PushClient pusher = PushClient.getInstance();
            pusher.connect(context, "tcp://" + addr + ":" + port, sessionId);
            pusher.setHandler(PushHandlers.getDefault());
        }
    }
}
