/*
 * Holds one shared Gson instance and the reflected Type for LogMessage, so callers can parse JSON
 * into LogMessage without building a new Gson or TypeToken each time.
 */
package analytics.event;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import com.google.gson.reflect.TypeToken;
import app.logging.LogMessage;
import org.jetbrains.annotations.NotNull;

public final class GsonConfig {

    @NotNull
    public static final Gson gson = new Gson();

    public static final Type responseType = new TypeToken<LogMessage>() {}.getType();

    public static final Gson getGson() {
        return gson;
    }

    public static final Type getResponseType() {
        return responseType;
    }
}
