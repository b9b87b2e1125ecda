/*
 * SharedPreferences groups, each carrying the file name passed to getSharedPreferences. Every name
 * here equals its constant's name.
 */
package unnamed;

public enum PrefsGroup {
    GROUP_CALL("GROUP_CALL"),
    ACCOUNT_MANAGER("ACCOUNT_MANAGER"),
    PUSH_MANAGER("PUSH_MANAGER"),
    SERVER_INFO_MANAGER("SERVER_INFO_MANAGER"),
    DEBUG_HELPER("DEBUG_HELPER");
    
    PrefsGroup(String prefsName) {
        this.prefsName = prefsName;
    }
    public final String prefsName;
};
