package unnamed;

/**
 * Display options that an image load may carry to its download job (none are set by the gallery).
 */
public class DisplayOptions {
}
