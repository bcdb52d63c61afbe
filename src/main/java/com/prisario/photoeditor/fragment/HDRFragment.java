/*
 * Applies Android's media-effects auto-fix effect to the activity's current bitmap as an
 * adjustable HDR control, drawing the result in a GLSurfaceView that renders only on request. When
 * the surface is created, the bitmap is uploaded to texture 0 and an EffectContext is made. Each
 * frame lazily creates the effect, applies it from texture 0 into texture 1 and draws texture 1.
 * The seek bar sets the effect's scale and requests a frame. Confirming reads texture 1 back on
 * the GL thread and hands the bitmap to the activity on the UI thread.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.effect.Effect;
import android.media.effect.EffectContext;
import android.media.effect.EffectFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.view.seekbar.CustomSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;

import gl.GlUtil;
import gl.TextureRenderer;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.resources.ColorRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

public class HDRFragment extends BaseFragment
        implements GLSurfaceView.Renderer, SeekBarChangeListener, View.OnClickListener, View.OnTouchListener {
    private PhotoEditorActivity mActivity;
    private Bitmap mCurrentBitmap;
    private TextureRenderer mTexRenderer = new TextureRenderer();
    /**
     * Index 0 holds the uploaded source bitmap and index 1 the effect output, which is both drawn
     * and saved.
     */
    private int[] mTextures = new int[2];
    private EffectContext mEffectContext;
    private Effect mEffect;
    private CustomSeekBar mHdrSb;
    private TextView mHdrValueTxt;
    private GLSurfaceView mGlView;

    @Override
    protected int getViewLayoutId() {
        return ResourceIdsPrimary.fragment_hdr;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    protected void onBindView(View contentView, LayoutInflater inflater, Bundle savedInstanceState) {
        contentView.setOnTouchListener(this);
        mCurrentBitmap = mActivity.getCurrentBitmap();
        mGlView = contentView.findViewById(ResourceIds.gl_surface_view);
        mGlView.setEGLContextClientVersion(2);
        // Requests 8-bit red, green, blue and alpha channels, a 16-bit depth buffer and no
        // stencil.
        mGlView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        mGlView.setRenderer(this);
        mGlView.getHolder().setFormat(PixelFormat.RGBA_8888);
        // Frames are drawn only on requestRender or surface events, so every scale change must
        // request a render.
        mGlView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        mHdrSb = contentView.findViewById(ResourceIds.hdr_seek_bar);
        mHdrSb.setOnSeekBarChangeListener(this);
        mHdrValueTxt = contentView.findViewById(ResourceIds.hdr_value);
        mHdrValueTxt.setText("0");

        contentView.findViewById(ResourceIds.btn_reset).setOnClickListener(this);
        contentView.findViewById(ResourceIds.btn_cancel).setOnClickListener(this);
        contentView.findViewById(ResourceIds.btn_confirm).setOnClickListener(this);
    }

    // reads the given texture back into a bitmap through a temporary framebuffer
    public Bitmap getBitmap(int texSrc, int w, int h) {
        int[] frame = new int[1];
        GLES20.glGenFramebuffers(1, frame, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frame[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, texSrc, 0);

        // Four bytes per pixel for RGBA, so a 1000×800 image needs 3,200,000 bytes. w and h must
        // match the size the effect wrote, which is why the caller passes the bitmap's dimensions.
        ByteBuffer buffer = ByteBuffer.allocate(w * h * 4);
        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.copyPixelsFromBuffer(buffer);

        // Rebinding the default framebuffer first sends later draws back to the screen; only then
        // is the temporary one deleted.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glDeleteFramebuffers(1, frame, 0);
        return bmp;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.btn_cancel) {
            onBackPressed();
        } else if (id == ResourceIds.btn_confirm) {
            // getBitmap issues GL calls, so it is queued onto the GL thread. The result is posted
            // back to the UI thread for the activity and for back navigation.
            mGlView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    final Bitmap result = getBitmap(mTextures[1], mCurrentBitmap.getWidth(),
                            mCurrentBitmap.getHeight());
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.onBitmapChanged(result);
                            onBackPressed();
                        }
                    });
                }
            });
        } else if (id == ResourceIds.btn_reset) {
            mHdrSb.setProgress(0);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar arg0) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar arg0) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes every touch on the root so it does not reach views behind the fragment.
        return true;
    }

    @Override
    public synchronized void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Runs on the GL thread each frame: create the effect if needed, write texture 1 from
        // texture 0, then draw texture 1.
        initEffect();
        applyEffect();
        renderResult();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (mTexRenderer != null) {
            mTexRenderer.setViewSize(width, height);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int color = mActivity.getResources().getColor(ColorRes.editor_background);
        GLES20.glClearColor(Color.red(color) / 255f, Color.green(color) / 255f,
                Color.blue(color) / 255f, 1);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // The effect context is tied to the GL context that is current now, so it has to be
        // created here on the GL thread after the surface exists. An effect made in an earlier
        // context can't run in this one, so initEffect makes it again.
        mEffectContext = EffectContext.createWithCurrentGlContext();
        mEffect = null;
        mTexRenderer.init();
        loadTextures();
    }

    private void loadTextures() {
        GLES20.glGenTextures(2, mTextures, 0);

        mTexRenderer.setTextureSize(mCurrentBitmap.getWidth(), mCurrentBitmap.getHeight());

        // Only texture 0 receives the bitmap. Texture 1 gets no upload here and is filled by
        // applyEffect.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[0]);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mCurrentBitmap, 0);

        GlUtil.checkError();
    }

    private void initEffect() {
        if (mEffect == null) {
            mEffect = mEffectContext.getFactory().createEffect(EffectFactory.EFFECT_AUTOFIX);
            // The scale follows the bar, so a remade effect keeps the chosen strength; the first
            // one gets 0, which leaves the image unchanged, to match the initial "0" label.
            mEffect.setParameter("scale", mHdrSb.getProgress() / 100f);
        }
    }

    private void applyEffect() {
        try {
            if (mEffect != null) {
                // Input and output sizes both use the bitmap's dimensions, the same ones getBitmap
                // later reads back.
                mEffect.apply(mTextures[0], mCurrentBitmap.getWidth(), mCurrentBitmap.getHeight(),
                        mTextures[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void renderResult() {
        mTexRenderer.render(mTextures[1]);
    }

    @Override
    public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {

        // Before the first frame there is no effect, so the label and parameter stay unchanged.
        // initEffect later reads the bar's progress, so the chosen value still takes effect.
        if (mEffect != null) {
            mHdrValueTxt.setText(String.valueOf(progress));
            // Progress maps to scale by dividing by 100, so 50 gives 0.5.
            mEffect.setParameter("scale", progress / 100f);
            mGlView.requestRender();
        }
    }

}
