package app.model3;

/**
 * A reply: its text result, its binary data, and whether it is complete.
 */
public interface DataResultItem {
    boolean isReady();

    byte[] getData();

    String getResult();
}
