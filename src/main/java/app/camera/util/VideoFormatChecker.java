/*
 * Classifies a path as a video by its extension using two lowercase sets. The playable set is a
 * subset of the video set. The check looks only at the text after the last dot, never at the file
 * content.
 */
package app.camera.util;

import java.util.HashSet;

public class VideoFormatChecker {

    /**
     * Entries must be lowercase, because both checks lowercase the extension before the lookup.
     */
    public static HashSet<String> videoExtensions = new HashSet<>();
    public static HashSet<String> playableVideoExtensions = new HashSet<>();

    static {
        videoExtensions.add("mp4");
        videoExtensions.add("3gp");
        videoExtensions.add("3gpp");
        videoExtensions.add("m4v");
        videoExtensions.add("mov");
        videoExtensions.add("mkv");
        videoExtensions.add("webm");
        videoExtensions.add("ts");

        playableVideoExtensions.add("mp4");
        playableVideoExtensions.add("3gp");
        playableVideoExtensions.add("3gpp");
        playableVideoExtensions.add("m4v");
        playableVideoExtensions.add("mov");
    }

    public static boolean isPlayableVideo(String path) {
        // Only the text after the last dot counts. "clip.MP4" is playable, while "movie.mkv" is a
        // video but not playable, and a path with no dot is neither. A null path throws.
        int dotPos = path.lastIndexOf(".");
        if (dotPos < 0)
            return false;
        String ext = path.substring(dotPos + 1).toLowerCase();
        return playableVideoExtensions.contains(ext);
    }

    public static boolean isVideoFile(String path) {
        int dotPos = path.lastIndexOf(".");
        if (dotPos < 0)
            return false;
        String ext = path.substring(dotPos + 1).toLowerCase();
        return videoExtensions.contains(ext);
    }

    /**
     * True when the editor and the recorder can decode the video: the playable formats. The check
     * is by extension, as the other checks here.
     */
    public static boolean isSupported(String path) {
        return isPlayableVideo(path);
    }
}
