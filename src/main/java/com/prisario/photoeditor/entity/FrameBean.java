package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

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

    /** One frame; it travels between screens (shop result, download dialog) as a Parcelable. */
    public static class Frame implements Parcelable {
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

        protected Frame(Parcel in) {
            frame = in.readString();
            preview = in.readString();
            type = in.readString();
            color = in.readInt();
            downloadPath = in.readString();
            savePath = in.readString();
            unzipPath = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(frame);
            dest.writeString(preview);
            dest.writeString(type);
            dest.writeInt(color);
            dest.writeString(downloadPath);
            dest.writeString(savePath);
            dest.writeString(unzipPath);
        }

        public static final Creator<Frame> CREATOR = new Creator<Frame>() {
            @Override
            public Frame createFromParcel(Parcel in) {
                return new Frame(in);
            }

            @Override
            public Frame[] newArray(int size) {
                return new Frame[size];
            }
        };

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
