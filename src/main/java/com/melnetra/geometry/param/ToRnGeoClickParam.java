package com.melnetra.geometry.param;

/**
 * A geo click sent to JS: the clicked data and the marker's attribute text.
 */
public class ToRnGeoClickParam {
    private String data;
    private String attribute;

    public String getData() {
        return data;
    }

    public String getAttribute() {
        return attribute;
    }
}
