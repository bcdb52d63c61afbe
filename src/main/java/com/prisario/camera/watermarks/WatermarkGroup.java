/*
 * A named group of watermarks in catalogue order, filled by WatermarkParser from the watermark
 * tags that follow a group tag.
 */
package com.prisario.camera.watermarks;

import java.util.ArrayList;
import java.util.List;

public class WatermarkGroup {

    private String name;

    private final List<Watermark> watermarks = new ArrayList<>();

    public void addWatermark(Watermark watermark) {
        watermarks.add(watermark);
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the live list, not a copy, so changes made by callers show in the group.
     */
    public List<Watermark> getWatermarks() {
        return watermarks;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {}

}
