package model;

/**
 * A downloadable border of the fit editor. Its zip (named after the id) unzips into its folder,
 * which then holds the frame picture drawn over the photo and the mask picture drawn behind it.
 * Two entities with the same id are the same border.
 */
public class BorderEntity {

    public static final String FRAME_FILE = "frame.png";
    public static final String MASK_FILE = "mask.png";

    private final String id;
    private final String thumbUrl;
    private final String folderPath;

    public BorderEntity(String id, String thumbUrl, String folderPath) {
        this.id = id;
        this.thumbUrl = thumbUrl;
        this.folderPath = folderPath;
    }

    public String getId() {
        return id;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getZipFileName() {
        return id + ".zip";
    }

    public String getFolderPath() {
        return folderPath;
    }

    public String getFolder() {
        return folderPath;
    }

    public String getFrameFileName() {
        return FRAME_FILE;
    }

    public String getMaskFileName() {
        return MASK_FILE;
    }

    /** The picture drawn over the photo (the frame file in the folder). */
    public String getPicName() {
        return FRAME_FILE;
    }

    /** The picture drawn behind the photo (the mask file in the folder). */
    public String getBgName() {
        return MASK_FILE;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BorderEntity && id != null && id.equals(((BorderEntity) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
