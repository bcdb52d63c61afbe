/*
 * Reuses CameraActivity unchanged under its own class, adding no members.
 */
package com.android.camera.activity;

public class SecureCameraActivity extends CameraActivity {}
