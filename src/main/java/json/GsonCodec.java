package json;

import com.google.gson.Gson;

/**
 * {@link JsonCodec} on Gson; null or empty JSON gives null.
 */
public class GsonCodec implements JsonCodec {
    private final Gson gson = new Gson();

    @Override
    public <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    @Override
    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
