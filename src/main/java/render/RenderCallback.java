package render;

import frame.RenderFrame;
import frame.RenderResult;
import frame.TextureFrame;

/**
 * The hooks of a GL renderer's life and of each frame, called on the GL thread: surface created,
 * resized and destroyed; before a frame is rendered, after it was rendered (with the output
 * texture), and after it was drawn to the screen.
 */
public interface RenderCallback {

    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    void onSurfaceDestroy();

    void onRenderBefore(RenderFrame frame);

    void onRenderAfter(TextureFrame frame, RenderResult result);

    void onDrawFrameAfter();
}
