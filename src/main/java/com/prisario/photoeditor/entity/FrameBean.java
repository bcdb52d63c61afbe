package com.prisario.photoeditor.entity;

import java.util.List;
import java.util.Objects;

/**
 * The frame catalogue as the frame config (JSON, read with Gson) lists it: the frame types in
 * display order and every frame with the type it belongs to. A frame is either a downloadable
 * picture frame or a plain colour border.
 */
public class FrameBean {

    private List<Type> types;
    private List<Frame> frames;

    public List<Type> getTypes() {
        return types;
    }

    public List<Frame> getFrames() {
        return frames;
    }

    public static class Type {
        private String type;

        public String getType() {
            return type;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Type && Objects.equals(type, ((Type) o).type);
        }

        @Override
        public int hashCode() {
            return type == null ? 0 : type.hashCode();
        }
    }

    public static class Frame {
        /**
         * File name of the frame archive on the server, relative to the download base url.
         */
        private String frame;
        private String preview;
        private String type;
        private int color;
        /**
         * Set on the device once the frame is shown: its url, the archive file and the unzipped
         * folder.
         */
        private transient String downloadPath;
        private transient String savePath;
        private transient String unzipPath;

        public Frame() {
        }

        /**
         * A plain border of one colour.
         */
        public Frame(int color) {
            this.color = color;
        }

        public String getFrame() {
            return frame;
        }

        public String getPreview() {
            return preview;
        }

        public String getType() {
            return type;
        }

        public int getColor() {
            return color;
        }

        public String getDownloadPath() {
            return downloadPath;
        }

        public void setDownloadPath(String downloadPath) {
            this.downloadPath = downloadPath;
        }

        public String getSavePath() {
            return savePath;
        }

        public void setSavePath(String savePath) {
            this.savePath = savePath;
        }

        public String getUnzipPath() {
            return unzipPath;
        }

        public void setUnzipPath(String unzipPath) {
            this.unzipPath = unzipPath;
        }

        /**
         * Picture frames are the same when they name the same archive; colour borders when their
         * colour is.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Frame)) {
                return false;
            }
            Frame other = (Frame) o;
            return frame == null ? other.frame == null && color == other.color : frame.equals(other.frame);
        }

        @Override
        public int hashCode() {
            return frame == null ? color : frame.hashCode();
        }
    }
}
