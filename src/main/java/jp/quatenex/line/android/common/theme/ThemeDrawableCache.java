/*
 * Builds themed Drawables from image files in the directory basePath + "images", following a
 * ThemeMetaLoader$ImageInfo, and caches them at two levels. getDrawable first looks for a cached
 * ConstantState. On a miss it decodes the overlay and per-state images through decodeImage,
 * combines them into a plain Drawable, a StateListDrawable or a LayerDrawable, and caches the
 * result's ConstantState. decodeImage keeps a second cache of decoded Bitmaps with their
 * nine-patch padding, keyed by file name, so a file used by several entries is decoded again only
 * when it is not cached. clear empties both caches.
 */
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

public final class ThemeDrawableCache {

    /**
     * Maps an ImageInfo to a Drawable.ConstantState; getDrawable turns each hit into a new
     * Drawable instance, because one Drawable object holds per-view state and bounds.
     */
    private LruCache drawableCache;
    /**
     * Maps an image file name (not its path) to a Pair of the decoded Bitmap and its padding Rect;
     * only decodeImage fills it.
     */
    private LruCache bitmapCache;
    /**
     * "images" is appended to this directly, so it needs a trailing separator for files to resolve
     * inside an images subdirectory.
     */
    private String basePath;

    /**
     * After this, every image is decoded from its file again on the next request.
     */
    public final void clear() {
        drawableCache.evictAll();
        bitmapCache.evictAll();
    }

    public final Drawable getDrawable(ThemeMetaLoader$ImageInfo imageInfo) {

        Context context = AppContextProvider.getApplication();

        boolean hasImage = false;

        Drawable drawable = null;

        Drawable.ConstantState fromCache = (Drawable.ConstantState) drawableCache.get(imageInfo);

        if (fromCache != null) {
            // newDrawable gives a fresh instance that shares the cached bitmap, so views never
            // share one Drawable's state.
            drawable = fromCache.newDrawable(context.getResources());
        } else {
            drawableCache.remove(imageInfo);
        }

        if (drawable == null) {

            // An overlay slot stays null when its file is missing or decodes to something other
            // than a BitmapDrawable, such as a nine-patch.
            BitmapDrawable[] drawables = null;
            // State slots: 0 normal, 1 pressed, 2 selected, 3 disabled, 4 checked, as mapped to
            // state sets below.
            Drawable[] stateDrawables = new Drawable[5];

            if (imageInfo.getOverlayImages() != null) {
                drawables = new BitmapDrawable[imageInfo.getOverlayImages().length];
                for (int i = 0; i < drawables.length; i++) {
                    java.io.File file = new File(basePath + "images", imageInfo.getOverlayImages()[i]);
                    try {
                        Drawable drawable2 = decodeImage(context, imageInfo, imageInfo.getOverlayImages()[i],
                                file, imageInfo.isTiled());
                        if (drawable2 instanceof BitmapDrawable) {
                            BitmapDrawable bmpDrawable = ((BitmapDrawable) drawable2);
                            // The gravity comes from the same index, so getOverlayGravities must
                            // be at least as long as getOverlayImages.
                            bmpDrawable.setGravity(imageInfo.getOverlayGravities()[i]);
                            drawables[i] = bmpDrawable;
                        }
                    } catch (FileNotFoundException e) {
                    }
                }
            }

            for (int i = 0; i < stateDrawables.length; i++) {
                //如果圖檔沒有orignal，就需要換成透明
                if (StringUtils.isNotEmpty(imageInfo.getStateImage(i))) {
                    File file = new File(basePath + "images", imageInfo.getStateImage(i));
                    try {
                        Drawable drawable2 = decodeImage(context, imageInfo, imageInfo.getStateImage(i), file,
                                imageInfo.isTiled());
                        // decodeImage returns null for a file that does not exist, which leaves
                        // the slot empty and hasImage unchanged.
                        if (drawable2 != null) {
                            hasImage = true;
                        }
                        stateDrawables[i] = drawable2;
                    } catch (FileNotFoundException ex) {
                    }
                } else {
                    // Only slot 0 falls back to the transparent resource, and only for an empty
                    // name; a null name leaves the slot empty.
                    if (i == 0 && "".equals(imageInfo.getStateImage(i))) {
                        stateDrawables[i] = context.getResources().getDrawable(DrawableIds.transparent);
                        hasImage = true;
                    }
                }
            }

            // When no slot got a drawable, null is returned and nothing is cached, so the next
            // call tries the files again.
            if (hasImage) {

                // With slots 1 to 4 all empty, image 0 is returned as is, without a
                // StateListDrawable.
                if (stateDrawables[0] != null && stateDrawables[1] == null && stateDrawables[2] == null && stateDrawables[3] == null && stateDrawables[4] == null) {
                    drawable = stateDrawables[0];
                } else {
                    // StateListDrawable uses the first entry whose state set matches, so pressed
                    // wins over selected and selected wins over disabled; the normal image is
                    // added last.
                    StateListDrawable stateListDrawable = new StateListDrawable();
                    if (stateDrawables[1] != null) {
                        stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, stateDrawables[1]);
                    }

                    if (stateDrawables[2] != null) {
                        stateListDrawable.addState(new int[] { android.R.attr.state_selected }, stateDrawables[2]);
                    }

                    if (stateDrawables[3] != null) {
                        stateListDrawable.addState(new int[] { -android.R.attr.state_enabled }, stateDrawables[3]);
                    }

                    //Check State
                    if (stateDrawables[4] != null) {
                        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, stateDrawables[4]);
                        // With a checked image there is no catch-all entry; the normal image is
                        // tied to the unchecked state instead.
                        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, stateDrawables[0]);
                    }
                    //加入正常狀態
                    else{
                        // The empty state set matches any state, so it must come after the
                        // specific entries.
                        stateListDrawable.addState(new int[] { }, stateDrawables[0]);
                    }

                    drawable = stateListDrawable;
                }

                if (drawable != null) {
                    if (drawables != null) {
                        // The state drawable becomes the bottom layer and the overlays stack above
                        // it in array order; for example, two overlays give a three-layer
                        // LayerDrawable.
                        stateDrawables = new Drawable[drawables.length + 1];
                        stateDrawables[0] = drawable;

                        for (int i = 0; i < drawables.length; i++) {
                            stateDrawables[i + 1] = drawables[i];
                        }

                        try {
                            // If construction throws, the un-layered state drawable is kept and
                            // cached instead.
                            drawable = new LayerDrawable(stateDrawables);
                        } catch (Exception e) {
                        }
                    }

                    // A drawable without a ConstantState is returned but not cached, so it is
                    // rebuilt on every call.
                    Drawable.ConstantState constantState = drawable.getConstantState();
                    if (constantState != null) {
                        drawableCache.put(imageInfo, constantState);
                    }
                }
            }
        }

        return drawable;
    }

    /**
     * Decodes one image file into a NinePatchDrawable or a BitmapDrawable, and reuses a cached
     * Bitmap when the name is already in bitmapCache.
     */
    private Drawable decodeImage(Context context, ThemeMetaLoader$ImageInfo info, String name, File file, boolean tiled)
            throws FileNotFoundException
    {

        Drawable result = null;
        if (!file.exists()) {
            // A missing file yields null rather than an exception; FileNotFoundException can still
            // come from opening the stream.
            return null;
        }

        // Splash images are decoded but never stored in bitmapCache.
        boolean splash = info != null && info.getThemeKey() != null ? info.getThemeKey() == ThemeKey.SPLASH : false;
        Pair pair = (Pair) bitmapCache.get(name);
        Rect padding = null;
        Bitmap bitmap = null;

        if (pair != null) {
            bitmap = (Bitmap) pair.first;
            padding = (Rect) pair.second;
        }

        boolean decoded = false;
        if (bitmap == null) {
            int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Files are treated as drawn for 320 dpi and scaled to the device density; for
            // example, a 100 px wide image becomes 150 px at 480 dpi and 50 px at 160 dpi.
            options.inDensity = 320;
            options.inScreenDensity = densityDpi;
            options.inTargetDensity = densityDpi;
            options.inDither = true;
            options.inScaled = true;
            FileInputStream inputStream = null;

            try {

                inputStream = new FileInputStream(file);

                if (padding == null) {
                    // decodeStream needs a non-null Rect to write nine-patch padding into.
                    padding = new Rect();
                }

                // The decoder fills in the nine-patch padding.
                bitmap = BitmapFactory.decodeStream(inputStream, padding, options);
                decoded = true;

            } catch (Throwable throwable) {

                Log.d("ThemeResources", "Decode Fail");
                // Any failure is logged and passed on to the caller, and the finally block closes
                // the stream first.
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

        Drawable drawable = null;
        if (bitmap != null) {

            boolean ninePatch = false;
            byte chunk[] = null;
            // A bitmap is drawn as a nine-patch only when its name ends in .9.png and its chunk is
            // a valid nine-patch chunk.
            if (name.endsWith(".9.png")) {
                chunk = bitmap.getNinePatchChunk();
                ninePatch = NinePatch.isNinePatchChunk(chunk);
            }

            Rect drawablePadding = padding;
            Rect cachedPadding = null;
            if (ninePatch) {

                // the padding is kept in the cache with the bitmap
                if (drawablePadding != null) {
                    // A later cache hit then builds the NinePatchDrawable with the same padding.
                    cachedPadding = drawablePadding;
                } else {
                    // This fallback makes sure NinePatchDrawable always receives a padding Rect.
                    drawablePadding = new Rect();
                }

                drawable = new NinePatchDrawable(context.getResources(), bitmap, chunk, drawablePadding, null);

            } else {

                BitmapDrawable bitmapdrawable = new BitmapDrawable(context.getResources(), bitmap);
                // Tiling repeats the bitmap in both directions and applies only to images that are
                // not nine-patches.
                if (tiled) {
                    bitmapdrawable.setTileModeXY(android.graphics.Shader.TileMode.REPEAT,
                            android.graphics.Shader.TileMode.REPEAT);
                }

                drawable = bitmapdrawable;
                cachedPadding = drawablePadding;
            }

            // Only freshly decoded bitmaps are stored, so a cache hit is not written back.
            if (decoded && !splash) {
                bitmapCache.put(name, new Pair(bitmap, cachedPadding));
            }

            result = drawable;
        }

        return result;
    }

}
