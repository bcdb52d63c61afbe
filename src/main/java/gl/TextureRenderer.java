/*
 * Compiles a pass-through shader pair once, then draws any texture as a quad onto the default
 * framebuffer, clearing the rest of the view to black. The quad's clip-space corners are held in a
 * buffer that is rebuilt whenever the texture size or the view size changes. Sizes may be set
 * before init: the rebuild waits for init, which then computes the quad from whatever sizes are
 * already known. Every GL call needs the GL thread with a current context.
 */
package gl;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a 2D texture centred in the view, scaled to fit while keeping its aspect ratio. Call
 * {@link #init()} on the GL thread before the first {@link #render(int)}.
 */
public class TextureRenderer {

    private static final String VERTEX_SHADER =
            "attribute vec4 a_position;\n"
                    + "attribute vec2 a_texcoord;\n"
                    + "varying vec2 v_texcoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = a_position;\n"
                    + "  v_texcoord = a_texcoord;\n"
                    + "}\n";

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "uniform sampler2D tex_sampler;\n"
                    + "varying vec2 v_texcoord;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(tex_sampler, v_texcoord);\n"
                    + "}\n";

    /** Texture coordinates, flipped vertically since bitmaps are stored top row first. */
    private static final float[] TEX_VERTICES = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private int program;
    private int texSamplerHandle;
    private int texCoordHandle;
    private int posCoordHandle;
    private FloatBuffer texVertices;
    private FloatBuffer posVertices;
    private int viewWidth;
    private int viewHeight;
    private int texWidth;
    private int texHeight;

    /**
     * The handles belong to this program, so they are looked up again whenever init builds a new
     * one.
     */
    public void init() {
        program = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        texSamplerHandle = GLES20.glGetUniformLocation(program, "tex_sampler");
        texCoordHandle = GLES20.glGetAttribLocation(program, "a_texcoord");
        posCoordHandle = GLES20.glGetAttribLocation(program, "a_position");
        texVertices = toBuffer(TEX_VERTICES);
        computeOutputVertices();
    }

    public void setTextureSize(int width, int height) {
        texWidth = width;
        texHeight = height;
        computeOutputVertices();
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        computeOutputVertices();
    }

    /**
     * Until setViewSize is called the viewport is 0 by 0, so nothing shows.
     */
    public void render(int texture) {
        // Binding framebuffer 0 sends the output to the window surface even if an earlier pass
        // left an offscreen target bound.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glUseProgram(program);
        // glGetError also reports errors left by earlier GL calls, so a failure elsewhere can
        // throw here.
        GlUtil.checkError();
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        // With blending off, semi-transparent texels replace the black clear colour instead of
        // mixing with it.
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texVertices);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glVertexAttribPointer(posCoordHandle, 2, GLES20.GL_FLOAT, false, 0, posVertices);
        GLES20.glEnableVertexAttribArray(posCoordHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Sampler unit 0 matches the texture unit chosen by glActiveTexture just above.
        GLES20.glUniform1i(texSamplerHandle, 0);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        // The clear paints the bars outside the shrunk quad.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Four vertices in a strip form two triangles that cover the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /** The quad in clip space, shrunk on one axis so the texture keeps its aspect ratio. */
    private void computeOutputVertices() {
        if (texVertices == null) {
            return;
        }
        float x = 1f;
        float y = 1f;
        // Any unset size leaves the full-view quad and avoids dividing by zero. For a 1080x1920
        // view showing a 1920x1080 texture, relativeAspect is 0.5625 / 1.7778 = 0.316, so y =
        // 0.316 and the image spans the full width with bars above and below. A 1920x1080 view
        // showing a square texture gives 1.778, so x = 0.5625.
        if (texWidth > 0 && texHeight > 0 && viewWidth > 0 && viewHeight > 0) {
            float relativeAspect = ((float) viewWidth / viewHeight) / ((float) texWidth / texHeight);
            if (relativeAspect > 1f) {
                x = 1f / relativeAspect;
            } else {
                y = relativeAspect;
            }
        }
        // The corners go bottom-left, bottom-right, top-left, top-right, pairing in order with
        // TEX_VERTICES for the triangle strip.
        posVertices = toBuffer(new float[]{-x, -y, x, -y, -x, y, x, y});
    }

    private static FloatBuffer toBuffer(float[] values) {
        // GL reads client-side vertex arrays straight from memory, so the buffer must be direct
        // and in native byte order.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewinding to position 0 makes GL read the floats from the start.
        buffer.put(values).position(0);
        return buffer;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // On failure the shader is deleted and the compile log goes into the exception message.
        if (compiled[0] == 0) {
            String info = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("Could not compile shader " + type + ": " + info);
        }
        return shader;
    }

    private static int createProgram(String vertexSource, String fragmentSource) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, vertexSource));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        // On a failed link the program is deleted and its info log is thrown.
        if (linked[0] != GLES20.GL_TRUE) {
            String info = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new RuntimeException("Could not link program: " + info);
        }
        return program;
    }
}
