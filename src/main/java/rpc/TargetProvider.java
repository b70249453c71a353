package rpc;

/**
 * Supplies the peer that calls without an explicit target go to.
 */
public interface TargetProvider {
    Object getRequestInfo();
}
