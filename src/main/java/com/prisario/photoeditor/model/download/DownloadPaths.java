package com.prisario.photoeditor.model.download;

import com.lb.library.FileUtils;

/**
 * Server address and local folders of the downloadable editor resources (catalogues, backgrounds,
 * stickers, frames, fonts, templates).
 *
 * <p>All remote paths in the catalogues are relative to one base URL. It is a setting: the system
 * property {@value #BASE_URL_PROPERTY}, read once when this class loads, else the default.
 * The code names the base under several names; they all hold the same value.
 */
public class DownloadPaths {

    public static final String BASE_URL_PROPERTY = "photoeditor.base_url";
    public static final String DEFAULT_BASE_URL = "https://resources.example/photoeditor/";

    public static final String BASE_URL = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    public static final String baseUrl = BASE_URL;
    public static final String serverUrl = BASE_URL;
    public static final String remoteBaseUrl = BASE_URL;
    public static final String SERVER_URL = BASE_URL;
    public static final String remoteRoot = BASE_URL;
    public static final String remoteDir = BASE_URL;

    /** Root of the downloads, without a trailing separator. */
    public static final String ROOT_DIR = trimSeparator(FileUtils.getRootPath());

    /** Background groups: one folder per group name. */
    public static final String GROUP_DIR = ROOT_DIR + "/Background/";
    public static final String groupPath = GROUP_DIR;
    public static final String materialDir = GROUP_DIR;
    /** Sticker groups: one folder per group name. */
    public static final String STICKER_DIR = ROOT_DIR + "/Sticker/";
    public static final String fontDir = ROOT_DIR + "/Font/";
    /** Frame zips and their unzipped folders. */
    public static final String downloadDir = ROOT_DIR + "/Frame/";
    public static final String localDir = downloadDir;
    /** Template zips and their unzipped folders. */
    public static final String saveFolder = ROOT_DIR + "/Template/";
    public static final String localRoot = saveFolder;
    /** Group icons, cached under the hash of their URL. */
    public static final String THUMB_DIR = ROOT_DIR + "/.thumb/";
    public static final String coverCachePath = THUMB_DIR;
    public static final String STICKER_ICON_DIR = THUMB_DIR;
    public static final String cacheDir = THUMB_DIR;

    private static String trimSeparator(String path) {
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }
}
