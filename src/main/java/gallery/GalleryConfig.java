package gallery;

/**
 * The gallery settings in effect, read by the timeline; SettingManager stores them.
 */
public class GalleryConfig {
    public static final int dateViewDay = 0;
    public static final int dateViewMonth = 1;

    public static int columnCount = 4;
    /**
     * True shows the newest images at the bottom.
     */
    public static boolean slideReverse;
    public static int dateViewType = dateViewDay;
    /**
     * Set once the first MediaStore scan has finished, so an empty timeline means no images.
     */
    public static boolean isDataLoaded;
}
