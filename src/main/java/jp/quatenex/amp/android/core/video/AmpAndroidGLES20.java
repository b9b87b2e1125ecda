/*
 * Wraps a renderer created through JNI in a GLSurfaceView that acts as its own Renderer, passing
 * surface creation, resize and draw calls to the native handle on the GL thread. Frames are drawn
 * only when reDraw asks for one. Visibility changes are tracked so that a hidden view gets one
 * clearing frame and then no more draws until it is visible again.
 */
package jp.quatenex.amp.android.core.video;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.View;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.quatenex.amp.android.core.AmpLog;
import jp.quatenex.amp.android.core.jni.AmpJNIWrapper;

public class AmpAndroidGLES20 extends GLSurfaceView implements GLSurfaceView.Renderer {
    static String logTag = "AmpAndroidGLES20";

    /**
     * Zero means native creation failed; every JNI forwarding method here checks this first and
     * otherwise does nothing.
     */
    private long nativeHandle = 0;
    /**
     * Media stream (from ampVideoMediaStreamCreate) this view shows or feeds.
     */
    private long nativeStreamHandle = 0;
    /**
     * Set when the view becomes hidden and reset by onDrawFrame after drawing one clearing frame,
     * so each switch to hidden blanks the surface once.
     */
    private boolean redrawPending = false;
    /**
     * Starts at 0, which equals View.VISIBLE, so the view counts as visible until a change is
     * reported.
     */
    private int visibility;

    public AmpAndroidGLES20(Context context) {
        super(context);
        init(true, 0, 0);
    }

    public AmpAndroidGLES20(Context context, boolean translucent, int depth, int stencil) {
        super(context);
        init(translucent, depth, stencil);
    }

    private void init(boolean translucent, int depth, int stencil) {
        AmpLog.i(logTag, "start AmpAndroidGLES20 create");

        // The native handle must exist before the renderer is attached; if it comes back zero, no
        // renderer is set and the view never draws.
        setNativeHandle(AmpJNIWrapper.ampGLNativeHandleCreate(getContext(), this));
        if (isNativeHandleCreated()) {
            AmpJNIWrapper.ampGLSurfaceSetMatchParent(getNativeRenderHandle(), true);
        }
        if (translucent) {
            this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
        // GLSurfaceView needs the context factory and config chooser installed before setRenderer,
        // which is why they come first.
        setEGLContextFactory(new ContextFactory(this));
        setEGLConfigChooser(new ConfigChooser(depth, stencil));

        if (isNativeHandleCreated()) {
            setRenderer(this);
            setRenderMode(RENDERMODE_WHEN_DIRTY);
        } else {
            AmpLog.i(logTag, "fail to init AmpAndroidGLES20 create");
        }

        AmpLog.i(logTag, "end AmpAndroidGLES20 create");
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (isNativeHandleCreated()) {
            AmpJNIWrapper.ampGLSurfaceCreate(getNativeRenderHandle());
        }
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (isNativeHandleCreated()) {
            AmpJNIWrapper.ampGLSurfaceChanged(getNativeRenderHandle(), width, height);
        }
    }

    public void onDrawFrame(GL10 gl) {
        if (isNativeHandleCreated()) {
            if (visibility == VISIBLE) {
                AmpJNIWrapper.ampGLSurfaceDrawframe(getNativeRenderHandle());
            } else if (true == redrawPending) {
                AmpJNIWrapper.ampGLSurfaceDrawframeClear(getNativeRenderHandle());
                redrawPending = false;
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (this.visibility != visibility) {
            this.visibility = visibility;
            if (this.visibility != VISIBLE) {
                redrawPending = true;
            }
        }
    }

    public void setNativeHandle(long handle) {
        nativeHandle = handle;
    }

    public boolean isNativeHandleCreated() {
        return nativeHandle != 0;
    }

    public long getNativeRenderHandle() {
        return nativeHandle;
    }

    public void reDraw() {
        // Requests a render while visible, or once more after hiding so the clear can run. For
        // example, after the view goes GONE, the first reDraw draws the clearing frame and later
        // calls do nothing until it is VISIBLE again.
        if (isNativeHandleCreated() && (visibility == VISIBLE || redrawPending)) {
            requestRender();
        }
    }

    public void setNativeStreamHandle(long handle) {
        nativeStreamHandle = handle;
    }

    public long getNativeStreamHandle() {
        return nativeStreamHandle;
    }

    /**
     * A radius of 0 turns the blur off.
     */
    public void setBlurRadius(float radius) {
        if (isNativeHandleCreated()) {
            AmpJNIWrapper.ampGLSurfaceSetBlurRadius(getNativeRenderHandle(), radius);
        }
    }

    public void setMatchParent(boolean matchParent) {
        if (isNativeHandleCreated()) {
            AmpJNIWrapper.ampGLSurfaceSetMatchParent(getNativeRenderHandle(), matchParent);
        }
    }

    public static void checkEglError(String prompt, EGL10 egl) {
        int error;
        // Drains all queued EGL errors until EGL_SUCCESS, logging each in hex with the prompt.
        while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
            AmpLog.e(logTag, String.format("%s: EGL error: 0x%x", prompt, error));
        }
    }
}
