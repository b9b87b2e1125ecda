/*
 * Pairs one JsonConverter with guards for null models and empty strings, plus a stream reader, so
 * callers have a single entry point for turning models into JSON objects or strings and strings or
 * streams back into models. Converters that nest other models, such as the sync and
 * notification-list converters, hold codecs for those models and call through them.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json変換機能を提供するクラス<br>
 */
public final class JsonCodec {
    //========================================================================
    // Fields
    //========================================================================

    private JsonConverter converter;

    //========================================================================
    // Methods
    //========================================================================

    public JsonCodec() {
    }

    /**
     * The no-argument constructor leaves converter null, so only instances built here can convert
     * non-null models or non-empty strings.
     */
    public JsonCodec(final JsonConverter converter) {
        this.converter = converter;
    }

    public final String toJsonString(final Object model) throws JSONException {
        return toJsonObject(model).toString();
    }

    public final JSONObject toJsonObject(final Object model) throws JSONException {
        return (model == null) ? null : converter.toJson(model);
    }

    public final Object fromStream(final InputStream in) throws JSONException, IOException {
        return fromJson(readStream(in));
    }

    public final Object fromJson(final String json) throws JSONException {
        // Input that StringUtils.isEmpty accepts yields null without reaching the converter;
        // fromStream relies on this for a stream with no content.
        return StringUtils.isEmpty(json) ? null : converter.fromJson(json);
    }

    /**
     * Uses the platform default charset and drops line breaks; read errors are passed on, and the
     * stream is not closed.
     */
    private static String readStream(final InputStream in) throws IOException {
        final StringBuilder b = new StringBuilder();
        final BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        String line = null;
        while ((line = reader.readLine()) != null) {
            // Dropping the line breaks cannot change the parse, because JSON string values may not
            // contain raw newlines.
            b.append(line);
        }
        return b.toString();
    }
}
