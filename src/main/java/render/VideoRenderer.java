/*
 * Plays a video file through MediaPlayer into an external OES texture and renders it on demand on
 * a GLSurfaceView's GL thread. Each decoded frame requests a render, and onDrawFrame latches it
 * and copies it through a framebuffer into a 2D texture sized to the video. That texture goes to
 * the RenderCallback before and after drawing, then is drawn to the screen. A player is opened in
 * onSurfaceCreated and replaced on every new surface. release frees the player under the instance
 * lock and the GL objects on the GL thread, and completion goes to the render listener if one is
 * set, otherwise to the play listener.
 */
package render;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.view.Surface;

import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import callback.VideoPlayListener;
import frame.RenderFrame;
import frame.RenderResult;
import frame.TextureFrame;

/**
 * Plays a video on a GLSurfaceView through the render hooks: each decoded frame is copied from the
 * player's external texture into a 2D texture, handed to the callback before drawing (where the
 * beauty effects go into it) and after (where it may be recorded), then drawn.
 * While the preview is hidden (the compare button held) frames skip the hook before drawing.
 */
public class VideoRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {

    private final GLSurfaceView surfaceView;
    private final String path;
    private final RenderCallback callback;
    private final boolean autoPlay;
    private final boolean soundOn;
    /**
     * Transform of the latest SurfaceTexture frame, refilled on each draw.
     */
    private final float[] texMatrix = new float[16];
    /**
     * The 2D copy already has texMatrix applied, so it reaches the screen through the identity.
     */
    private final float[] identity = new float[16];
    private MediaPlayer player;
    private SurfaceTexture surfaceTexture;
    private TextureDrawer oesDrawer;
    private TextureDrawer drawer;
    private int oesTexture;
    /**
     * Zero means not yet created; allocateFrame makes this and frameBuffer on the first frame with
     * a known size.
     */
    private int frameTexture;
    private int frameBuffer;
    private int videoWidth;
    private int videoHeight;
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Written on the UI thread and read on the GL thread, hence volatile.
     */
    private volatile boolean previewVisible = true;
    private VideoPlayListener playListener;
    /**
     * Set only for a one-pass render and cleared when that playback completes.
     */
    private VideoPlayListener renderListener;

    public VideoRenderer(GLSurfaceView surfaceView, String path, RenderCallback callback, boolean autoPlay, boolean soundOn) {
        this.surfaceView = surfaceView;
        this.path = path;
        this.callback = callback;
        this.autoPlay = autoPlay;
        this.soundOn = soundOn;
        Matrix.setIdentityM(identity, 0);
        surfaceView.setEGLContextClientVersion(2);
        surfaceView.setRenderer(this);
        // Frames are drawn only on requestRender, which onFrameAvailable calls for each decoded
        // frame.
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /** Length of the video in ms (0 before it is prepared). */
    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    /** Plays from the start; listener hears when it ends. */
    public void play(VideoPlayListener listener) {
        playListener = listener;
        if (player != null) {
            // Before the first surface there is no player, so nothing plays, but the listener is
            // kept and still hears a later completion.
            player.seekTo(0);
            player.start();
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        if (player != null) {
            player.start();
        }
    }

    /** Pauses while the screen is away; resumePlayback goes on. */
    public void pausePlayback() {
        pause();
        // The view does not preserve its EGL context on pause. If the context is lost,
        // onSurfaceCreated opens a new player and new textures on resume.
        surfaceView.onPause();
    }

    public void resumePlayback() {
        surfaceView.onResume();
    }

    /** Shows the current frame again (after the screen came back) without playing. */
    public void resumePreview() {
        surfaceView.requestRender();
    }

    public void setPreviewVisible(boolean visible) {
        previewVisible = visible;
        surfaceView.requestRender();
    }

    /**
     * Renders the whole video once from the start (for recording); listener hears when the last
     * frame was drawn.
     */
    public void setUnDrawTextureListener(VideoPlayListener listener) {
        renderListener = listener;
        if (player != null) {
            // Looping is turned off so completion fires at the end of this single pass.
            player.setLooping(false);
            player.seekTo(0);
            player.start();
        }
    }

    public void release() {
        // The lock keeps onDrawFrame from reading the size of a player being released.
        synchronized (this) {
            if (player != null) {
                player.release();
                player = null;
            }
        }
        // GL objects belong to the GL thread's context, so they are freed there.
        surfaceView.queueEvent(() -> {
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
            // GL ignores names of 0, so this works even before the first frame allocated anything.
            GLES20.glDeleteTextures(2, new int[]{oesTexture, frameTexture}, 0);
            GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
            callback.onSurfaceDestroy();
        });
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        oesDrawer = new TextureDrawer(true);
        drawer = new TextureDrawer(false);
        oesTexture = TextureDrawer.createTexture(true);
        // Names from an earlier context are not valid in this one, so they are reset and
        // allocateFrame makes new ones on the first frame.
        frameTexture = 0;
        frameBuffer = 0;
        videoWidth = 0;
        videoHeight = 0;
        // The old SurfaceTexture is released only after openPlayer has released the old player
        // that was feeding it.
        SurfaceTexture previous = surfaceTexture;
        surfaceTexture = new SurfaceTexture(oesTexture);
        surfaceTexture.setOnFrameAvailableListener(this);
        callback.onSurfaceCreated();
        Surface surface = new Surface(surfaceTexture);
        openPlayer(surface);
        surface.release();
        if (previous != null) {
            previous.release();
        }
    }

    private void openPlayer(Surface surface) {
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setSurface(surface);
            if (!soundOn) {
                player.setVolume(0f, 0f);
            }
            player.setOnCompletionListener(mp -> onPlaybackComplete());
            player.setOnErrorListener((mp, what, extra) -> {
                if (playListener != null) {
                    playListener.onError("video error " + what);
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });
            player.setOnPreparedListener(mp -> {
                if (autoPlay) {
                    mp.start();
                }
            });
            // Preparation runs in the background; without autoPlay, playback waits for play,
            // resume or setUnDrawTextureListener.
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            if (playListener != null) {
                playListener.onError(e.getMessage());
            }
        }
    }

    private void onPlaybackComplete() {
        // A pending render listener takes this completion ahead of the play listener and is
        // cleared, so a later ending goes back to the play listener.
        VideoPlayListener listener = renderListener != null ? renderListener : playListener;
        renderListener = null;
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        callback.onSurfaceChanged(width, height);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        surfaceView.requestRender();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (surfaceTexture == null || player == null) {
            return;
        }
        // updateTexImage latches the newest frame into oesTexture and must come first, because
        // getTransformMatrix describes the frame that was latched.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(texMatrix);
        int width;
        int height;
        // The player can be released on another thread between the check above and here.
        synchronized (this) {
            if (player == null) {
                return;
            }
            width = player.getVideoWidth();
            height = player.getVideoHeight();
        }
        // A size of zero means the size is not known yet or there is no video track, so nothing is
        // drawn.
        if (width <= 0 || height <= 0) {
            return;
        }
        // Storage is reallocated only on a size change. A 1280x720 video allocates once on its
        // first frame, and every later frame reuses it.
        if (width != videoWidth || height != videoHeight) {
            allocateFrame(width, height);
        }
        // Copy the decoded frame into the 2D texture the effects and the recorder work on.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glViewport(0, 0, videoWidth, videoHeight);
        oesDrawer.draw(oesTexture, texMatrix);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // With the preview hidden the pre-draw hook is skipped, yet the plain copy still reaches
        // onRenderAfter and the screen.
        if (previewVisible) {
            callback.onRenderBefore(new RenderFrame(frameTexture, videoWidth, videoHeight));
        }
        callback.onRenderAfter(new TextureFrame(new TextureFrame.TextureInfo(frameTexture, videoWidth, videoHeight)), new RenderResult(null));
        // The viewport was set to the video size for the copy and has to go back to the surface
        // size before drawing to the screen.
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        drawer.draw(frameTexture, identity);
        callback.onDrawFrameAfter();
    }

    private void allocateFrame(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        // The texture and framebuffer are made once per context; a later size change only replaces
        // the texture storage.
        if (frameTexture == 0) {
            frameTexture = TextureDrawer.createTexture(false);
            int[] fb = new int[1];
            GLES20.glGenFramebuffers(1, fb, 0);
            frameBuffer = fb[0];
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTexture);
        // Null data allocates storage of the new size without uploading any pixels; the copy fills
        // it.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, frameTexture, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
}
