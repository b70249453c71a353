package popup;

/**
 * Bar that a TV screen may show for the connection state. The base activity holds one per
 * screen; none of its members are used yet.
 */
public class ConnectivityBar {
}
