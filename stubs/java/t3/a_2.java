/* Stand-in for the beauty/AR SDK (FaceUnity-style, minified name); the real SDK cannot be had. */
package t3;

/** Camera facing. */
public enum a_2 { CAMERA_FRONT, CAMERA_BACK }
