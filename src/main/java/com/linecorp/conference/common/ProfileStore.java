package com.linecorp.conference.common;

import android.content.SharedPreferences;

import jp.quatenex.line.android.common.AppContextProvider;
import unnamed.GroupCallPreferences;
import unnamed.PrefsGroup;

/**
 * Keeps the cipher spec the server's metadata hands out (algorithm, mode, padding, key, iv).
 */
public final class ProfileStore {
    private ProfileStore() {
    }

    public static void save(String algorithm, String mode, String padding, String key, String iv) {
        SharedPreferences.Editor editor = GroupCallPreferences.getPreferences(
                AppContextProvider.getApplication(), PrefsGroup.SERVER_INFO_MANAGER).edit();
        editor.putString("cipher_algorithm", algorithm);
        editor.putString("cipher_mode", mode);
        editor.putString("cipher_padding", padding);
        editor.putString("cipher_key", key);
        editor.putString("cipher_iv", iv);
        editor.commit();
    }
}
