/*
 * Data holder for one catalogue entry built by WatermarkParser.parseGroups. It holds the entry's
 * id, the thumbnail and zip URLs derived from that id, and a flag set when the entry carries a
 * format attribute.
 */
package com.prisario.camera.watermarks;

public class Watermark {

    private int index;
    private String watermarkId;
    /**
     * This is a presence flag: the parser sets it to true for any format attribute, whatever its
     * value.
     */
    private boolean format;
    private String thumbUrl;
    private String zipUrl;

    public int getIndex() {
        return index;
    }

    public String getWatermarkId() {
        return watermarkId;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public boolean isFormat() {
        return format;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setFormat(boolean format) {
        this.format = format;
    }

    public void setWatermarkId(String watermarkId) {
        this.watermarkId = watermarkId;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

}
