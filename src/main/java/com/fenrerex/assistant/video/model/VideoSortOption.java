/*
 * A mutable holder for one sort choice: its displayed label, the code that identifies it and an
 * integer order. The getters and setters do nothing else.
 */
package com.fenrerex.assistant.video.model;

public class VideoSortOption {

    private String label;
    private String code;
    private int order;

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public int getOrder() {
        return order;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
