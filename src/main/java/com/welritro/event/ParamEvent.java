/*
 * Event made of a name, a category and a JSON parameter object. It is created through
 * ParamEventBuilder, whose build copies the three fields into a new event through the private
 * constructor.
 */
package com.welritro.event;

import com.alibaba.fastjson.JSONObject;

public class ParamEvent extends BaseEvent {
    private JSONObject params;
    private String eventName;
    private String category;

    private ParamEvent(ParamEventBuilder paramEventBuilder) {
        // params is copied by reference, so editing that JSONObject after build also changes the
        // event.
        params = paramEventBuilder.params;
        eventName = paramEventBuilder.eventName;
        category = paramEventBuilder.category;
    }

    public static class ParamEventBuilder {
        /**
         * No defaults: any field left unset stays null in the built event.
         */
        private JSONObject params;
        private String eventName;
        private String category;

        public ParamEventBuilder setParams(JSONObject params) {
            this.params = params;
            return this;
        }

        public ParamEventBuilder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public ParamEventBuilder setCategory(String category) {
            this.category = category;
            return this;
        }

        public ParamEvent build() {
            return new ParamEvent(this);
        }
    }
}
