package unnamed;

/**
 * Debug settings of the app; note() records in the debug log that a noted code path ran.
 */
public final class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();

    private AppSettings() {
    }

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public void note(String key) {
        Logger.debug(LogCategory.SERVER, this, key);
    }
}
