/*
 * Decodes an image file into a Bitmap and passes it to ImageUploader.upload together with the
 * callback kind, target and key captured by the constructor.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * ファイルから画像を読み込むクラス。
 */
public final class FileBitmapLoader implements RequestProvider {
    private RequestType target;

    private String key;

    private String path;
    
    private ResultCallback kind;
    
    /**
     * @param target
     * @param path 読み込む画像ファイルのパス
     * @param key
     * @param kind 画像ロード結果を渡すコールバックの種類
     */
    public FileBitmapLoader(RequestType target, final String path, final String key, ResultCallback kind) {
        this.target = target;
        this.key = key;
        this.path = path;
        this.kind = kind;
    }

    @Override
    public RequestType start() {
        RequestType result = null;
        // The file is decoded at full size with no sampling, and a successful decode returns the
        // upload result as this request's RequestType.
        final Bitmap b = BitmapFactory.decodeFile(this.path);
        // 読み込めなかった場合は null を返す
        if (b != null) {
            result = ImageUploader.upload(kind, target, key, b);
        }
        return result;
    }
}
