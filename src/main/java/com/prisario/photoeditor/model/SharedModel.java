package com.prisario.photoeditor.model;

/**
 * State shared by the old editor's screens for the share step; one instance per process.
 */
public class SharedModel {

    private static SharedModel sInstance;

    public static synchronized SharedModel getInstance() {
        if (sInstance == null) {
            sInstance = new SharedModel();
        }
        return sInstance;
    }
}
