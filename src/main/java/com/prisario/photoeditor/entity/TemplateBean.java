/*
 * Holds the poster template catalogue that Gson fills from JSON: a list of types and a list of
 * templates, each naming its type. Each Template is read from JSON and then handed to the download
 * dialog as a Parcelable. The parcel carries the three transient paths that Gson skips. Its parcel
 * form writes a slot count before the slot coordinates, so a missing location list and an empty
 * one come back distinct. Templates compare and hash by zip path only.
 */
package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Poster template catalogue parsed by Gson from template_new_art.json: the template types and
 * every template with its type, zip and preview paths (relative to the base URL), size and photo
 * slots. Download paths are set by the screens once the base URL is known.
 */
public class TemplateBean {

    private List<Type> types;
    private List<Template> templates;

    public List<Type> getTypes() {
        return types;
    }

    public List<Template> getTemplates() {
        return templates;
    }

    public static class Type {
        private String type;

        public String getType() {
            return type;
        }
    }

    /** One template; it travels to the download dialog as a Parcelable. */
    public static class Template implements Parcelable {
        private String type;
        private String template;
        private String preview;
        private int amount;
        private boolean hot;
        private int width;
        private int height;
        /** One entry per photo slot. */
        private List<List<Float>> location;

        /**
         * Being transient keeps Gson from reading or writing these, so they stay null until a
         * screen sets them; the parcel still carries them.
         */
        private transient String downloadPath;
        private transient String savePath;
        private transient String unzipPath;

        protected Template(Parcel in) {
            type = in.readString();
            template = in.readString();
            preview = in.readString();
            amount = in.readInt();
            // The flag travels as an int, 1 for true and 0 for false, matching writeToParcel.
            hot = in.readInt() == 1;
            width = in.readInt();
            height = in.readInt();
            // A count of -1 stands for a null location list, which then stays null; a count of 0
            // gives an empty list.
            int slots = in.readInt();
            if (slots >= 0) {
                location = new ArrayList<>();
                for (int i = 0; i < slots; i++) {
                    // Each slot arrives as a length-prefixed float array and is boxed back into a
                    // list. A template with two slots of four values reads 2, then two arrays of
                    // four.
                    float[] values = in.createFloatArray();
                    List<Float> slot = new ArrayList<>();
                    for (float value : values) {
                        slot.add(value);
                    }
                    location.add(slot);
                }
            }
            // The transient paths come last, after the slots, just as writeToParcel puts them.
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
            dest.writeString(type);
            dest.writeString(template);
            dest.writeString(preview);
            dest.writeInt(amount);
            dest.writeInt(hot ? 1 : 0);
            dest.writeInt(width);
            dest.writeInt(height);
            // Writes -1 for a missing list so the reader can tell it apart from an empty one.
            dest.writeInt(location == null ? -1 : location.size());
            if (location != null) {
                for (List<Float> slot : location) {
                    // Unboxes the slot into a float array for writeFloatArray, which stores the
                    // length before the values.
                    float[] values = new float[slot.size()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = slot.get(i);
                    }
                    dest.writeFloatArray(values);
                }
            }
            dest.writeString(downloadPath);
            dest.writeString(savePath);
            dest.writeString(unzipPath);
        }

        public static final Creator<Template> CREATOR = new Creator<Template>() {
            @Override
            public Template createFromParcel(Parcel in) {
                return new Template(in);
            }

            @Override
            public Template[] newArray(int size) {
                return new Template[size];
            }
        };

        public String getType() {
            return type;
        }

        public String getTemplate() {
            return template;
        }

        public String getPreview() {
            return preview;
        }

        public int getAmount() {
            return amount;
        }

        public boolean isHot() {
            return hot;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public List<List<Float>> getLocation() {
            return location;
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

        /** Two templates are the same when they point at the same zip. */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Template)) {
                return false;
            }
            Template other = (Template) o;
            // A template with no zip path equals only itself, since this branch returns false even
            // for another template whose zip path is also null.
            return template != null && template.equals(other.template);
        }

        @Override
        public int hashCode() {
            // Gives 0 for a null zip path; equal templates share a zip path and so share a hash.
            return template == null ? 0 : template.hashCode();
        }
    }
}
