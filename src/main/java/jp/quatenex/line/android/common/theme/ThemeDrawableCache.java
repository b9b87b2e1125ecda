package jp.quatenex.line.android.common.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.util.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import jp.quatenex.line.android.common.AppContextProvider;
import unnamed.DrawableIds;
import unnamed.StringUtils;

/**
 * Caches theme drawables as ConstantState keyed by ImageInfo, and decoded bitmaps with their
 * nine-patch padding keyed by image file name.
 */
public final class ThemeDrawableCache {

    private LruCache drawableCache;
    private LruCache bitmapCache;
    private String basePath;

    public final void clear() {
        drawableCache.evictAll();
        bitmapCache.evictAll();
    }

    public final Drawable getDrawable(ThemeMetaLoader$ImageInfo paramImageInfo) {

        Context context = AppContextProvider.getApplication();

        boolean flag = false;

        Drawable drawable = null;

        // The cache holds ConstantState rather than Drawable, so every caller gets its own
        // Drawable instance over the shared bitmap.
        Drawable.ConstantState fromCache = (Drawable.ConstantState) drawableCache.get(paramImageInfo);

        if (fromCache != null) {
            drawable = fromCache.newDrawable(context.getResources());
        } else {
            drawableCache.remove(paramImageInfo);
        }

        if (drawable == null) {

            BitmapDrawable[] drawables = null;
            // Slot 0 is the normal image, 1 pressed, 2 selected, 3 disabled and 4 checked, as used
            // when the state list is built below.
            Drawable[] aobj = new Drawable[5];

            if (paramImageInfo.getOverlayImages() != null) {
                drawables = new BitmapDrawable[paramImageInfo.getOverlayImages().length];
                for (int i = 0; i < drawables.length; i++) {
                    // basePath is joined by plain concatenation, so it has to end with a
                    // separator. Overlay entries stay null when the file is missing or the decode
                    // is not a BitmapDrawable.
                    java.io.File file = new File(basePath + "images", paramImageInfo.getOverlayImages()[i]);
                    try {
                        Drawable drawable2 = decodeImage(context, paramImageInfo, paramImageInfo.getOverlayImages()[i],
                                file, paramImageInfo.isTiled());
                        if (drawable2 instanceof BitmapDrawable) {
                            BitmapDrawable bmpDrawable = ((BitmapDrawable) drawable2);
                            bmpDrawable.setGravity(paramImageInfo.getOverlayGravities()[i]);
                            drawables[i] = bmpDrawable;
                        }
                    } catch (FileNotFoundException e) {
                    }
                }
            }

            for (int i = 0; i < aobj.length; i++) {
                //如果圖檔沒有orignal，就需要換成透明
                if (StringUtils.isNotEmpty(paramImageInfo.getStateImage(i))) {
                    File file = new File(basePath + "images", paramImageInfo.getStateImage(i));
                    try {
                        Drawable drawable2 = decodeImage(context, paramImageInfo, paramImageInfo.getStateImage(i), file,
                                paramImageInfo.isTiled());
                        if (drawable2 != null) {
                            flag = true;
                        }
                        aobj[i] = drawable2;
                    } catch (FileNotFoundException ex) {
                    }
                } else {
                    // Only slot 0 falls back to the transparent drawable, and only when its name
                    // is exactly "" rather than null.
                    if (i == 0 && "".equals(paramImageInfo.getStateImage(i))) {
                        aobj[i] = context.getResources().getDrawable(DrawableIds.transparent);
                        flag = true;
                    }
                }
            }

            if (flag) {

                // With slots 1 to 4 all empty, image 0 is returned as is, without a
                // StateListDrawable.
                if (aobj[0] != null && aobj[1] == null && aobj[2] == null && aobj[3] == null && aobj[4] == null) {
                    drawable = aobj[0];
                } else {
                    // StateListDrawable picks the first matching entry, so the order of addState
                    // is the priority. The catch-all empty state set must be added last.
                    StateListDrawable stateListDrawable = new StateListDrawable();
                    if (aobj[1] != null) {
                        stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, aobj[1]);
                    }

                    if (aobj[2] != null) {
                        stateListDrawable.addState(new int[] { android.R.attr.state_selected }, aobj[2]);
                    }

                    if (aobj[3] != null) {
                        stateListDrawable.addState(new int[] { -android.R.attr.state_enabled }, aobj[3]);
                    }

                    //Check State
                    if (aobj[4] != null) {
                        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, aobj[4]);
                        // When a checked image exists, the unchecked entry stands in for the
                        // catch-all, so every view matches one of the two.
                        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, aobj[0]);
                    }
                    //加入正常狀態
                    else{
                        stateListDrawable.addState(new int[] { }, aobj[0]);
                    }

                    drawable = stateListDrawable;
                }

                if (drawable != null) {
                    if (drawables != null) {
                        // Overlays are stacked above the base drawable. If LayerDrawable
                        // construction fails, the base drawable is returned without overlays.
                        aobj = new Drawable[drawables.length + 1];
                        aobj[0] = drawable;

                        for (int i = 0; i < drawables.length; i++) {
                            aobj[i + 1] = drawables[i];
                        }

                        try {
                            drawable = new LayerDrawable(aobj);
                        } catch (Exception e) {
                        }
                    }

                    // Drawables without a ConstantState are not cached and are rebuilt on every
                    // call.
                    Drawable.ConstantState constantState = drawable.getConstantState();
                    if (constantState != null) {
                        drawableCache.put(paramImageInfo, constantState);
                    }
                }
            }
        }

        // This is null when no state image could be decoded.
        return drawable;
    }

    /**
     * Returns null when the file does not exist. The bitmap cache key is the bare name, so equal
     * names under different folders share one entry.
     */
    private Drawable decodeImage(Context context, ThemeMetaLoader$ImageInfo info, String name, File file, boolean flag)
            throws FileNotFoundException
    {

        Object obj = null;
        if (!file.exists()) {
            return null;
        }

        // Splash bitmaps are decoded each time and never stored in the bitmap cache.
        boolean splash = info != null && info.getThemeKey() != null ? info.getThemeKey() == ThemeKey.SPLASH : false;
        Pair pair = (Pair) bitmapCache.get(name);
        Rect rect = null;
        Bitmap bitmap = null;

        if (pair != null) {
            bitmap = (Bitmap) pair.first;
            rect = (Rect) pair.second;
        }

        boolean flag1 = false;
        if (bitmap == null) {
            int i = context.getResources().getDisplayMetrics().densityDpi;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Images are treated as 320 dpi and scaled to the screen density. For example, a 100
            // px image becomes 150 px on a 480 dpi screen.
            options.inDensity = 320;
            options.inScreenDensity = i;
            options.inTargetDensity = i;
            options.inDither = true;
            options.inScaled = true;
            FileInputStream inputStream = null;

            try {

                inputStream = new FileInputStream(file);

                if (rect == null) {
                    rect = new Rect();
                }

                // The decoder fills rect with the nine-patch padding.
                bitmap = BitmapFactory.decodeStream(inputStream, rect, options);
                flag1 = true;

            } catch (Throwable throwable) {

                Log.d("ThemeResources", "Decode Fail");
                throw throwable;

            } finally {

                if (inputStream != null) {

                    try {
                        inputStream.close();
                    } catch (IOException ioexception1) {
                    }

                }
            }
        }

        Object obj1 = null;
        if (bitmap != null) {

            boolean flag2 = false;
            byte abyte0[] = null;
            if (name.endsWith(".9.png")) {
                abyte0 = bitmap.getNinePatchChunk();
                flag2 = NinePatch.isNinePatchChunk(abyte0);
            }

            Rect rect1 = rect;
            Rect rect2 = null;
            if (flag2) {

                // the padding is kept in the cache with the bitmap
                if (rect1 != null) {
                    // A later cache hit then builds the NinePatchDrawable with the same padding.
                    rect2 = rect1;
                } else {
                    rect1 = new Rect();
                }

                obj1 = new NinePatchDrawable(context.getResources(), bitmap, abyte0, rect1, null);

            } else {

                BitmapDrawable bitmapdrawable = new BitmapDrawable(context.getResources(), bitmap);
                // flag is the caller's tiled setting.
                if (flag) {
                    bitmapdrawable.setTileModeXY(android.graphics.Shader.TileMode.REPEAT,
                            android.graphics.Shader.TileMode.REPEAT);
                }

                obj1 = bitmapdrawable;
                rect2 = rect1;
            }

            // Only bitmaps decoded in this call are stored. A cache hit is not put again.
            if (flag1 && !splash) {
                bitmapCache.put(name, new Pair(bitmap, rect2));
            }

            obj = obj1;
        }

        return ((Drawable) (obj));
    }

}
