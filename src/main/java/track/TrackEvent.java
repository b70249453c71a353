package track;

import com.alibaba.fastjson.JSON;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One analytics event: the named parameters its builder was given, in the order they were set.
 * Reporting hands them to Analytics.
 */
public class TrackEvent {

    private final Map<String, String> params;

    private TrackEvent(Map<String, String> params) {
        this.params = Collections.unmodifiableMap(new LinkedHashMap<>(params));
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String get(String key) {
        return params.get(key);
    }

    /** Reports the event through Analytics; the same event may be reported again. */
    public void report() {
        Analytics.getInstance().report("track", params);
    }

    public void send() {
        report();
    }

    public void track() {
        report();
    }

    @Override
    public String toString() {
        return params.toString();
    }

    public static class TrackEventBuilder {
        private final Map<String, String> params = new LinkedHashMap<>();

        private TrackEventBuilder put(String key, String value) {
            params.put(key, value);
            return this;
        }

        public TrackEventBuilder action(String value) {
            return put("action", value);
        }

        public TrackEventBuilder setAction(String value) {
            return put("action", value);
        }

        public TrackEventBuilder setAdInfo(String value) {
            return put("adInfo", value);
        }

        public TrackEventBuilder category(String value) {
            return put("category", value);
        }

        public TrackEventBuilder setCategory(String value) {
            return put("category", value);
        }

        public TrackEventBuilder setContent(String value) {
            return put("content", value);
        }

        public TrackEventBuilder contentId(String value) {
            return put("contentId", value);
        }

        public TrackEventBuilder contentName(String value) {
            return put("contentName", value);
        }

        public TrackEventBuilder contentType(String value) {
            return put("contentType", value);
        }

        public TrackEventBuilder curResName(String value) {
            return put("curResName", value);
        }

        public TrackEventBuilder setDetail(String value) {
            return put("detail", value);
        }

        public TrackEventBuilder setDeviceId(String value) {
            return put("deviceId", value);
        }

        public TrackEventBuilder setElement(String value) {
            return put("element", value);
        }

        public TrackEventBuilder element(String value) {
            return put("element", value);
        }

        public TrackEventBuilder elementIndex(String value) {
            return put("elementIndex", value);
        }

        public TrackEventBuilder setElementName(String value) {
            return put("elementName", value);
        }

        public TrackEventBuilder elementType(String value) {
            return put("elementType", value);
        }

        public TrackEventBuilder setElementType(String value) {
            return put("elementType", value);
        }

        public TrackEventBuilder entry(String value) {
            return put("entry", value);
        }

        public TrackEventBuilder event(String value) {
            return put("event", value);
        }

        public TrackEventBuilder setEvent(String value) {
            return put("event", value);
        }

        public TrackEventBuilder eventName(String value) {
            return put("eventName", value);
        }

        public TrackEventBuilder setEventName(String value) {
            return put("eventName", value);
        }

        public TrackEventBuilder eventType(String value) {
            return put("eventType", value);
        }

        public TrackEventBuilder setEventType(String value) {
            return put("eventType", value);
        }

        public TrackEventBuilder setExtra(String value) {
            return put("extra", value);
        }

        public TrackEventBuilder extra(String value) {
            return put("extra", value);
        }

        public TrackEventBuilder setGroup(String value) {
            return put("group", value);
        }

        public TrackEventBuilder setId(String value) {
            return put("id", value);
        }

        public TrackEventBuilder index(String value) {
            return put("index", value);
        }

        public TrackEventBuilder setIndex(String value) {
            return put("index", value);
        }

        public TrackEventBuilder item(String value) {
            return put("item", value);
        }

        public TrackEventBuilder setItemId(String value) {
            return put("itemId", value);
        }

        public TrackEventBuilder itemId(String value) {
            return put("itemId", value);
        }

        public TrackEventBuilder setItemName(String value) {
            return put("itemName", value);
        }

        public TrackEventBuilder itemName(String value) {
            return put("itemName", value);
        }

        public TrackEventBuilder itemType(String value) {
            return put("itemType", value);
        }

        public TrackEventBuilder setItemType(String value) {
            return put("itemType", value);
        }

        public TrackEventBuilder setLabel(String value) {
            return put("label", value);
        }

        public TrackEventBuilder setMode(String value) {
            return put("mode", value);
        }

        public TrackEventBuilder module(String value) {
            return put("module", value);
        }

        public TrackEventBuilder setModule(String value) {
            return put("module", value);
        }

        public TrackEventBuilder setName(String value) {
            return put("name", value);
        }

        public TrackEventBuilder setPackageName(String value) {
            return put("packageName", value);
        }

        public TrackEventBuilder page(String value) {
            return put("page", value);
        }

        public TrackEventBuilder setPage(String value) {
            return put("page", value);
        }

        public TrackEventBuilder setPageId(String value) {
            return put("pageId", value);
        }

        public TrackEventBuilder pageName(String value) {
            return put("pageName", value);
        }

        public TrackEventBuilder setPageTitle(String value) {
            return put("pageTitle", value);
        }

        public TrackEventBuilder parentResName(String value) {
            return put("parentResName", value);
        }

        public TrackEventBuilder setPopupName(String value) {
            return put("popupName", value);
        }

        public TrackEventBuilder setPosition(String value) {
            return put("position", value);
        }

        public TrackEventBuilder position(String value) {
            return put("position", value);
        }

        public TrackEventBuilder setRef(String value) {
            return put("ref", value);
        }

        public TrackEventBuilder ref(String value) {
            return put("ref", value);
        }

        public TrackEventBuilder resourceId(String value) {
            return put("resourceId", value);
        }

        public TrackEventBuilder setScene(String value) {
            return put("scene", value);
        }

        public TrackEventBuilder scene(String value) {
            return put("scene", value);
        }

        public TrackEventBuilder setScreenMode(String value) {
            return put("screenMode", value);
        }

        public TrackEventBuilder setSection(String value) {
            return put("section", value);
        }

        public TrackEventBuilder section(String value) {
            return put("section", value);
        }

        public TrackEventBuilder sectionName(String value) {
            return put("sectionName", value);
        }

        public TrackEventBuilder setSessionId(String value) {
            return put("sessionId", value);
        }

        public TrackEventBuilder setSource(String value) {
            return put("source", value);
        }

        public TrackEventBuilder source(String value) {
            return put("source", value);
        }

        public TrackEventBuilder setSourceName(String value) {
            return put("sourceName", value);
        }

        public TrackEventBuilder setStatus(String value) {
            return put("status", value);
        }

        public TrackEventBuilder subModule(String value) {
            return put("subModule", value);
        }

        public TrackEventBuilder setTab(String value) {
            return put("tab", value);
        }

        public TrackEventBuilder setTabName(String value) {
            return put("tabName", value);
        }

        public TrackEventBuilder setTarget(String value) {
            return put("target", value);
        }

        public TrackEventBuilder targetResName(String value) {
            return put("targetResName", value);
        }

        public TrackEventBuilder targetType(String value) {
            return put("targetType", value);
        }

        public TrackEventBuilder themeId(String value) {
            return put("themeId", value);
        }

        public TrackEventBuilder themeName(String value) {
            return put("themeName", value);
        }

        public TrackEventBuilder title(String value) {
            return put("title", value);
        }

        public TrackEventBuilder setType(String value) {
            return put("type", value);
        }

        public TrackEventBuilder setFrom(String value) {
            return put("from", value);
        }

        public TrackEventBuilder setValue(String value) {
            return put("value", value);
        }

        public TrackEventBuilder setWidget(String value) {
            return put("widget", value);
        }

        public TrackEventBuilder setText(String value) {
            return put("text", value);
        }

        public TrackEventBuilder setSubType(String value) {
            return put("subType", value);
        }

        public TrackEventBuilder setPlatform(String value) {
            return put("platform", value);
        }

        /** The JSON parameter object, kept as its JSON text; null leaves it unset. */
        public TrackEventBuilder setParams(Map<String, Object> value) {
            return value == null ? this : put("params", JSON.toJSONString(value));
        }

        /** Marks the event as carrying no extra data. */
        public TrackEventBuilder setExtra() {
            return put("extra", "");
        }

        public TrackEvent build() {
            return new TrackEvent(params);
        }

        public void send() {
            build().report();
        }
    }

    public static class Builder extends TrackEventBuilder {
    }

    public static class ClickEventBuilder extends TrackEventBuilder {
        public ClickEventBuilder() {
            setEventType("CLICK");
        }
    }
}
