/* Stand-in for the beauty/AR SDK (FaceUnity-style, minified name); the real SDK cannot be had. */
package x4;

/** SDK logging. */
public class d_2 {
    /** Log levels. */
    public enum a_2 { TRACE, INFO, OFF }
}
