/*
 * Callback receiving the version parsed from each successful version reply.
 */
package social;

public interface VersionListener {
    public void onVersionChanged(int version);
}
