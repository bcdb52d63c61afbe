/* Stand-in for the beauty/AR SDK (FaceUnity-style, minified name); the real SDK cannot be had. */
package c3;

/** Result of an SDK call: a(code, msg) on success, b(errCode, errMsg) on failure. */
public interface c_2 {
    void a(int code, String msg);

    void b(int errCode, String errMsg);
}
