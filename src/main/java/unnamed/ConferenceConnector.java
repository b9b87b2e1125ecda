/*
 * Handles a MessageData result in a fixed order. It stores the title through AppConfig, flushes
 * the ImageLoader's pending work and saves the profile fields. It then connects PushClient to a
 * tcp URL built from the content info, makes RoomEventManager its callback and sets the language
 * from the description.
 */
package unnamed;

import jp.quatenex.line.android.common.AppContextProvider;

import com.linecorp.conference.AppConfig;
import com.linecorp.conference.common.ProfileStore;

public final class ConferenceConnector
    implements ResultListener
{

    public ConferenceConnector()
    {
    }

    @Override
    public final void onResult(Object obj)
    {
        MessageData message = (MessageData)obj;
        if (message == null)
        {
            return;
        }
        AppConfig.setCachedValue(message.getTitle());
        ImageLoader.getInstance().flushPending();
        // getState and getInfo must return non-null values, because their results are dereferenced
        // without a check.
        ProfileInfo profileinfo = message.getState();
        ProfileStore.save(profileinfo.getId(), profileinfo.getName(), profileinfo.getIconUrl(), profileinfo.getNote(), profileinfo.getStatus());
        ContentInfo contentinfo = message.getInfo();
        String host = contentinfo.getName();
        int port = contentinfo.getVersion();
        String topic = contentinfo.getUrl();
        PushClient.getInstance().connect(AppContextProvider.getContext().getApplicationContext(), (new StringBuilder("tcp://")).append(host).append(":").append(port).toString(), topic);
        PushClient.getInstance().setCallback(RoomEventManager.getInstance());
        AppSetup.setLanguage(message.getDescription());
    }
}
