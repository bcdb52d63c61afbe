/* Stand-in for the beauty/AR SDK (FaceUnity-style, minified name); the real SDK cannot be had. */
package t3;

/** Face-processor input type. */
public enum g_2 { IMAGE, VIDEO }
