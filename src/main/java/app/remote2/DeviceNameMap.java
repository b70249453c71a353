/*
 * Maps the model names of one manufacturer to display names. resolveName returns the display name
 * of the first registered model, in insertion order, that is a prefix of the given model. When no
 * model matches, it returns the default name.
 */
package app.remote2;

import java.util.ArrayList;
import java.util.List;

class DeviceNameMap {
    private String manufacturer = null;
    private String defaultName = null;
    private List<ModelEntry> entries = new ArrayList<ModelEntry>();

    public DeviceNameMap(String manufacturer, String defaultName) {
        this.manufacturer = manufacturer;
        this.defaultName = defaultName;
        entries.clear();
    }

    public void addModel(String model, String name) {
        ModelEntry e = new ModelEntry();
        e.modelName = model;
        e.displayName = name;
        entries.add(e);
    }

    public String resolveName(String model) {
        for (ModelEntry me : entries) {
            new StringBuilder().append("dm modle:").append(me.modelName).append(" dm disp: ").append(me.displayName);
            // Because this is a prefix match, an earlier, shorter model name can shadow a later
            // one; a null model throws.
            if (model.startsWith(me.modelName)) {
                new StringBuilder().append("device name:").append(me.displayName);
                return me.displayName;
            }
        }
        return defaultName;
    }

    public String getManufacturer() { return manufacturer; }
}
