/*
 * Picks an EGL config for a GLSurfaceView. It asks EGL for every config that renders OpenGL ES 2.0
 * with at least 4 bits per colour channel, then reads each candidate's attributes. Configs whose
 * depth or stencil size is below the constructor's bounds, or whose colour or alpha size exceeds
 * 8, are skipped. The first exact 8/8/8/8 match is returned at once; otherwise the last config
 * that survived is returned, or null if none did.
 */
package jp.quatenex.amp.android.core.video;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

import jp.quatenex.amp.android.core.AmpKitLog;

/**
 * Config Chooser
 */
final class ConfigChooser implements GLSurfaceView.EGLConfigChooser
{
	private static int rendererTypeBits = 0x0004; // EGL_OPENGL_ES2_BIT
	
    private static int[] configAttribs =
    {
            EGL10.EGL_RED_SIZE, 4,
            EGL10.EGL_GREEN_SIZE, 4,
            EGL10.EGL_BLUE_SIZE, 4,
            EGL10.EGL_RENDERABLE_TYPE, rendererTypeBits,
            EGL10.EGL_NONE
    };

    
    /**
     * One-element buffer that readConfigAttrib reuses for every query, so no array is allocated
     * per attribute.
     */
    private int[] attribValue = new int[1];

    protected int redSize = 8;
    protected int greenSize = 8;
    protected int blueSize = 8;
    protected int alphaSize = 8;
    // minimum depth and stencil sizes a config must offer
    protected int minWidth;
    protected int minHeight;

    public ConfigChooser(int width, int height)
    {
        minWidth = width;
        minHeight = height;
    }
    
	@Override
	public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display)
	{
        int[] configCount = new int[1];
        // Passing a null array with size 0 only counts the matching configs; the second call below
        // then fetches them into a correctly sized array.
        egl.eglChooseConfig(display, configAttribs, null, 0, configCount);
        
        EGLConfig usedConfig = null;
        int count = configCount[0];
        
        if (count <= 0)
        {
        	return null;
        }
        
        EGLConfig[] configs = new EGLConfig[count];
        egl.eglChooseConfig(display, configAttribs, configs, count, configCount);
        
        AmpKitLog.info(AmpAndroidGLES20.logTag,"chooseConfig init vars : " + alphaSize + "," + redSize + "," + greenSize + "," + blueSize);
        for (int i = 0; i < count; ++i)
        {
            EGLConfig config = configs[i];
            
            int width = readConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE);
            int height = readConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE);
            if (width < minWidth || height < minHeight)
            {
                continue;
            }
            
            int red = readConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE);
            int green = readConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE);
            int blue = readConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE);
            int alpha = readConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE);
            // A config with more bits than the target in any channel is rejected, so a config with
            // fewer bits survives only as a fallback.
            if ((red > redSize) || (green > greenSize) || (blue > blueSize) || (alpha > alphaSize))
            {
            	continue;
            }
            
            if ((red == redSize) && (green == greenSize) && (blue == blueSize) && (alpha == alphaSize))
            {
                return config;
            }

            // Each surviving config overwrites the previous one, so the fallback is the last one
            // in EGL's returned order.
            usedConfig = config;
        }

        return usedConfig;
	}
	
	/**
	 * Returns 0 when the query fails, so a failed depth or stencil read fails any positive
	 * minimum.
	 */
	private int readConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute)
	{
		if (egl.eglGetConfigAttrib(display, config, attribute, attribValue))
		{
			return attribValue[0];
		}
		
		return 0;
	}
}
