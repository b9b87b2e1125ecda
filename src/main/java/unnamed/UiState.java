package unnamed;

/**
 * UI state that waits for the application to be attached; AppContextProvider drops it on every
 * attach.
 */
public final class UiState {
}
