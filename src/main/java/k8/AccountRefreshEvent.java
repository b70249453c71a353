package k8;

/**
 * Posted on the event bus when the signed-in account has been refreshed.
 */
public class AccountRefreshEvent {
}
