/*
 * Creates and destroys OpenGL ES 2.0 contexts for a GLSurfaceView. The destroy step is tied to the
 * native renderer held by the AmpAndroidGLES20 given at construction. createContext requests
 * client version 2 and shares no context. destroyContext first notifies native code through
 * AmpJNIWrapper and resets the handle to 0, and only then destroys the EGL context.
 */
package jp.quatenex.amp.android.core.video;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import jp.quatenex.amp.android.core.AmpKitLog;
import jp.quatenex.amp.android.core.jni.AmpJNIWrapper;

/**
 * Context Factory
 */
final class ContextFactory implements GLSurfaceView.EGLContextFactory
{
	/**
	 * EGL attribute key for the requested client API version, which the EGL10 class does not
	 * define.
	 */
	private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

	private int contextClientVersionAttr;
	final AmpAndroidGLES20 glContext;
	
	public ContextFactory(AmpAndroidGLES20 glInfo) 
	{
		glContext = glInfo;
		contextClientVersionAttr = EGL_CONTEXT_CLIENT_VERSION;
	}

	@Override
	public final EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) 
	{
		AmpKitLog.info(AmpAndroidGLES20.logTag,"creating OpenGL ES 2.0 context");
        // Without the version 2 attribute, EGL creates an OpenGL ES 1.x context by default, and ES
        // 2.0 calls would then fail.
        int[] attrs = {contextClientVersionAttr, 2, EGL10.EGL_NONE};

		EGLContext ret = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attrs);
        AmpKitLog.info(AmpAndroidGLES20.logTag,"success creating OpenGL ES 2.0 context");
		return ret;
	}

	@Override
	public final void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) 
	{
        AmpKitLog.info(AmpAndroidGLES20.logTag,"destroyContext OpenGL ES 2.0 context");
        // release the native renderer bound to this context before destroying it
		if(glContext.isNativeHandleCreated())
		{
            AmpJNIWrapper.ampGLContextDestroyed(glContext.getNativeRenderHandle());
            // The stored handle is reset only after the native side has been told, so it no longer
            // refers to a renderer whose context is gone.
            glContext.setNativeHandle(0L);
		}

        egl.eglDestroyContext(display, context);
        AmpKitLog.info(AmpAndroidGLES20.logTag,"success destroyContext OpenGL ES 2.0 context");
	}
}
