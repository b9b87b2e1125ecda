package unnamed;

/**
 * The chat album screen that a ChatAlbumSaveHelper saves for (the photo list and the photo
 * detail).
 */
public interface ChatAlbumSaveListener {
}
