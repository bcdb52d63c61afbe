/* Stand-in for the beauty/AR SDK (FaceUnity-style, minified name); the real SDK cannot be had. */
package t3;

/** Frame orientation matrices. */
public enum l_2 { CCROT0, CCROT90_FLIPVERTICAL }
