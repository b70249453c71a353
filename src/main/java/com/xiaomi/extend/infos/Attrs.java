/*
 * Holds one int value that fastjson binds to the JSON key "edit". toString prints it quoted, e.g.
 * Attrs{edit = '1'}.
 */
package com.xiaomi.extend.infos;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixvivex.feature.base.api.DataProtocol;

public class Attrs implements DataProtocol {
    @JSONField(name = "edit")
    private int edit;

    public void setEdit(int edit) {
        this.edit = edit;
    }

    public int getEdit() {
        return edit;
    }

    @Override
    public String toString() {
        return "Attrs{" +
                "edit = '" + edit + '\'' +
                "}";
    }
}
