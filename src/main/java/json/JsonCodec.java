package json;

/**
 * Converts between JSON text and objects.
 */
public interface JsonCodec {

    <T> T fromJson(String json, Class<T> clazz);

    String toJson(Object src);
}
