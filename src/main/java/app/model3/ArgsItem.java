package app.model3;

/**
 * An incoming call: the method name as its key and the call's arguments.
 */
public interface ArgsItem {
    String getKey();

    Object[] getArgs();
}
