package gl;

import android.opengl.GLES20;

/**
 * OpenGL ES helpers.
 */
public class GlUtil {

    /** Throws when the last GL call left an error, naming its code. */
    public static void checkError() {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException("GL error: 0x" + Integer.toHexString(error));
        }
    }
}
