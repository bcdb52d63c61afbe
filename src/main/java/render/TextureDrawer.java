/*
 * Draws a texture across the whole viewport as a four-vertex triangle strip, sampling it through a
 * 4x4 texture matrix, for either GL_TEXTURE_2D or an external OES texture. The constructor links a
 * program whose fragment shader matches the texture kind and fills a direct float buffer with the
 * quad. Each draw then binds that program, the buffer, the matrix and the texture on unit 0 for a
 * single draw call. createTexture makes textures of either kind for drawing, and every method
 * needs a current GL context on the calling thread.
 */
package render;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a texture (2D or external/OES) over the whole viewport with a 4x4 texture transform.
 * Made and used on one GL thread.
 */
public class TextureDrawer {

    /**
     * Positions pass through unchanged, while each texture coordinate is multiplied by uTexMatrix,
     * so a SurfaceTexture transform or the identity can be applied.
     */
    private static final String VERTEX = "uniform mat4 uTexMatrix;attribute vec4 aPosition;attribute vec4 aCoord;"
            + "varying vec2 vCoord;void main(){gl_Position=aPosition;vCoord=(uTexMatrix*aCoord).xy;}";
    private static final String FRAGMENT_2D = "precision mediump float;varying vec2 vCoord;uniform sampler2D uTex;"
            + "void main(){gl_FragColor=texture2D(uTex,vCoord);}";
    /**
     * The extension directive must stand on its own line ahead of the rest of the shader, hence
     * the newline.
     */
    private static final String FRAGMENT_OES = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;varying vec2 vCoord;uniform samplerExternalOES uTex;"
            + "void main(){gl_FragColor=texture2D(uTex,vCoord);}";
    /**
     * Four vertices of x, y, s, t in strip order: bottom-left, bottom-right, top-left, top-right.
     * Positions span -1..1 and coordinates 0..1, so one vertex is 4 floats times 4 bytes, which is
     * the 16-byte stride used in draw.
     */
    private static final float[] QUAD = {-1f, -1f, 0f, 0f, 1f, -1f, 1f, 0f, -1f, 1f, 0f, 1f, 1f, 1f, 1f, 1f};

    private final int target;
    private final int program;
    private final FloatBuffer quad;

    public TextureDrawer(boolean external) {
        target = external ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        program = link(VERTEX, external ? FRAGMENT_OES : FRAGMENT_2D);
        // The buffer is direct and in native order because GL reads vertex data passed this way
        // from native memory.
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
    }

    public void draw(int texture, float[] texMatrix) {
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int coord = GLES20.glGetAttribLocation(program, "aCoord");
        quad.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        // The same buffer is read from float 2 on, so aCoord takes s, t from each 16-byte vertex
        // while aPosition takes x, y.
        quad.position(2);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTex"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
        // Unbinding leaves the target free for the next user of the shared context.
        GLES20.glBindTexture(target, 0);
    }

    public void release() {
        GLES20.glDeleteProgram(program);
    }

    /** A new texture of the kind, with linear filtering and clamped edges. */
    public static int createTexture(boolean external) {
        int target = external ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(target, ids[0]);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // The new name is returned unbound and with no image. A 2D texture still needs storage
        // from glTexImage2D, while an external one receives its images from a SurfaceTexture.
        GLES20.glBindTexture(target, 0);
        return ids[0];
    }

    private static int link(String vertex, String fragment) {
        int p = GLES20.glCreateProgram();
        int vs = compile(GLES20.GL_VERTEX_SHADER, vertex);
        int fs = compile(GLES20.GL_FRAGMENT_SHADER, fragment);
        GLES20.glAttachShader(p, vs);
        GLES20.glAttachShader(p, fs);
        GLES20.glLinkProgram(p);
        // Deleting the shaders after linking only flags them, and GL frees them together with the
        // program.
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        return p;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
