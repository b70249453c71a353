/*
 * Serializable response bean for the IP hint: an ip section holding a title and a list of content
 * strings.
 */
package com.xiaomi.mitv.phone.assistant.linkdevice;

import com.ixvivex.feature.base.api.DataProtocol;

import java.io.Serializable;
import java.util.List;

public class IPHintData implements DataProtocol, Serializable {

    public IpBean ip;

    public static class IpBean implements DataProtocol, Serializable {
        public String title;
        public List<String> content;
    }
}
