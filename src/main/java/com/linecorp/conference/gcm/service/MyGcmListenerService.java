/*
 * Receives push messages and turns them into notifications. The message callback drops everything
 * unless the session is logged in and a push token is stored. Otherwise it copies the bundle's
 * values into a map and passes it to handleMessage. handleMessage may suppress invitation and call
 * messages about something the user is already in, then reads room and user names from a JSON
 * array and shows the notification.
 */
package com.linecorp.conference.gcm.service;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

import unnamed.CallEngine;
import unnamed.CacheManager;
import unnamed.ChatMember;
import unnamed.ChatRoom;
import unnamed.EnumKeyedMap;
import unnamed.GroupCallPreferences;
import unnamed.LogCategory;
import unnamed.Logger;
import unnamed.MemberStatus;
import unnamed.PushNotificationHelper;
import unnamed.PayloadKey;
import unnamed.Session;

public class MyGcmListenerService extends GcmListenerService {
    /**
     * Reused for every message and cleared first, so it only holds the latest bundle's values.
     */
    private Map<String, String> data = new HashMap<String, String>();

    @Override
    public final void a(Bundle bundle) {
        boolean wasLogin = Session.getInstance().isLoggedIn();
        boolean isTokenSentToServer = GroupCallPreferences.hasGcmPushToken();

        if (!wasLogin || !isTokenSentToServer || bundle == null) {
            Logger.log(LogCategory.PUSH, this, "return onMessageReceived wasLogin: " + wasLogin
                    + " SharedPreferenceHelper.isTokenSentToServer(): " + isTokenSentToServer);
            return;
        }
        data.clear();
        Set<String> keySet = bundle.keySet();
        int dataCount = keySet.size();

        Logger.log(LogCategory.PUSH, this, "handle data onMessageReceived " + dataCount);

        // A bundle with no keys shows nothing.
        if (dataCount > 0) {
            for (String key : keySet) {
                // Each value is read with getString, so values that are not strings come in as
                // null.
                data.put(key, bundle.getString(key));
            }
            handleMessage(new EnumKeyedMap(data));
        }
    }

    private void handleMessage(final EnumKeyedMap dataMap) {
        String loc_key = (String) dataMap.get(PayloadKey.loc_key);
        String loc_args = (String) dataMap.get(PayloadKey.loc_args);
        String title = (String) dataMap.get(PayloadKey.fi);
        String body = (String) dataMap.get(PayloadKey.ri);

        // Any failure is logged and no notification is shown; this includes a missing loc_key,
        // unparseable loc_args or an exception from the helpers.
        try {
            if (loc_key.equals("IVT")) {
                ChatRoom chatRoom = CacheManager.getInstance().getChat(body); // body 가 chatId.
                if (chatRoom != null) {
                    // The chat is looked up in the local cache only, so an invitation to an
                    // uncached chat is not suppressed here.
                    ChatMember chatMember = chatRoom.getMember(Session.getInstance().getUserId()); // userId
                    if (chatMember != null
                            && MemberStatus.isEstablished(chatMember.getRole())) {
                        // 초대 대상에서 이미 참여중이면, return.
                        return;
                    }
                }
            } else if (loc_key.equals("RGC")) {
                // 현재 열려 있는 방이면 알림을 띄우지 않음.
                String currentRoomId = CallEngine.getInstance().getCurrentRoomId();
                if (currentRoomId != null && currentRoomId.equals(body)) {
                    return;
                }
            }

            // loc_args is a JSON array whose first two strings are the room name and the user
            // name, e.g. ["Room A", "User B"]. Further entries are ignored, and a shorter array
            // leaves the missing names null.
            final JSONArray array = new JSONArray(loc_args);
            String roomName = null;
            String userName = null;

            for (int i = 0, len = array.length(); i < len; i++) {
                String name = array.getString(i);
                switch (i) {
                    case 0:
                        roomName = name;
                        break;

                    case 1:
                        userName = name;
                        break;
                }
            }
            PushNotificationHelper.showNotification(loc_key, roomName, userName,
                    title, body);

        } catch (Exception e) {
            Logger.log(LogCategory.PUSH, this, "handle Message error", e);
        }
    }
}
