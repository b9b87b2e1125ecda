package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/**
 * Reads a whole file into memory.
 */
public final class FileLoader {

    private FileLoader() {
    }

    /** The file's bytes; a read failure is thrown unchecked (the job running this reports it). */
    public static byte[] load(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
