package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Catalogue of downloadable resource groups, parsed by Gson from resource_art.json (backgrounds,
 * stickers) and decorate_art.json (decorates). Field names follow the JSON keys.
 */
public class ResourceBean {

    private List<GroupBean> backgrounds;
    private List<GroupBean> stickers;
    private List<GroupBean> decorates;

    public List<GroupBean> getBackgrounds() {
        return backgrounds;
    }

    public List<GroupBean> getStickers() {
        return stickers;
    }

    public List<GroupBean> getDecorates() {
        return decorates;
    }

    /**
     * One group: its name, its icon and preview image URLs (relative to the base URL), the image
     * files it holds, whether its previews need a light background (1) and the preview aspect
     * ratio (0 when the previews keep their own). It travels between screens as a Parcelable.
     */
    public static class GroupBean implements Parcelable {

        private String group_name;
        private String group_bg_url;
        private String preview_bg_url;
        private int light;
        private float previewRatio;
        private List<DataListBean> dataList;

        public GroupBean() {
        }

        protected GroupBean(Parcel in) {
            group_name = in.readString();
            group_bg_url = in.readString();
            preview_bg_url = in.readString();
            light = in.readInt();
            previewRatio = in.readFloat();
            dataList = in.createTypedArrayList(DataListBean.CREATOR);
        }

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getGroup_bg_url() {
            return group_bg_url;
        }

        public String getPreview_bg_url() {
            return preview_bg_url;
        }

        public int getLight() {
            return light;
        }

        public float getPreviewRatio() {
            return previewRatio;
        }

        /** Never null: a group without files gives an empty list. */
        public List<DataListBean> getDataList() {
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            return dataList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(group_name);
            dest.writeString(group_bg_url);
            dest.writeString(preview_bg_url);
            dest.writeInt(light);
            dest.writeFloat(previewRatio);
            dest.writeTypedList(dataList);
        }

        public static final Creator<GroupBean> CREATOR = new Creator<GroupBean>() {
            @Override
            public GroupBean createFromParcel(Parcel in) {
                return new GroupBean(in);
            }

            @Override
            public GroupBean[] newArray(int size) {
                return new GroupBean[size];
            }
        };

        /** One file of a group; its URL is relative to the base URL. */
        public static class DataListBean implements Parcelable {

            private String url;

            public DataListBean() {
            }

            protected DataListBean(Parcel in) {
                url = in.readString();
            }

            public String getUrl() {
                return url;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(url);
            }

            public static final Creator<DataListBean> CREATOR = new Creator<DataListBean>() {
                @Override
                public DataListBean createFromParcel(Parcel in) {
                    return new DataListBean(in);
                }

                @Override
                public DataListBean[] newArray(int size) {
                    return new DataListBean[size];
                }
            };
        }
    }
}
