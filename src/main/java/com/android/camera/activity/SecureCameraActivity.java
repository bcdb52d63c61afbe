/*
 * Reuses the live camera (ActivityFuCamera) unchanged under its own class, adding no members.
 */
package com.android.camera.activity;

import com.prisario.camera.activity.ActivityFuCamera;

public class SecureCameraActivity extends ActivityFuCamera {}
