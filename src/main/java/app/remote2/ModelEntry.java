/*
 * Plain pair of a model prefix and the display name shown for it.
 */
package app.remote2;

class ModelEntry {
    public String modelName = null;
    public String displayName = null;
}
