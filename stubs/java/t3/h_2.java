/* Stand-in for the beauty/AR SDK (FaceUnity-style, minified name); the real SDK cannot be had. */
package t3;

/** Human-processor input type. */
public enum h_2 { IMAGE, VIDEO }
