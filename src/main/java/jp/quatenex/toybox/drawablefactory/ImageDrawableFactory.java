package jp.quatenex.toybox.drawablefactory;

import android.content.Context;

/**
 * ImageDrawableの作成メソッドを持つクラスです。<br/>
 */
public final class ImageDrawableFactory {
    
    /**
     * {@link ImageDrawable}を作成します。
     * 
     * @param context コンテキスト
     * @param entry キャッシュエントリ
     * @param listener リスナー
     */
    public static ImageDrawable create(
            Context context,
            CacheEntry entry,
            LoadListener listener) {
        // The listener is handed to the drawable when it is created.
        return new ImageDrawable(context.getResources(), entry, listener);
    }
}
