/*
 * Parcelable snapshot of a shape crop screen: image path, three 3x3 matrices held as 9-float
 * arrays, the crop rectangle, the zoom scale, and the circular and filter flags. writeToParcel and
 * the Parcel constructor must keep the same field order, or every later field is read wrongly.
 */
package jp.quatenex.gallery.android.crop;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

public class ShapeCropSaveInstance implements Parcelable {

    // ファイルパスを保持
    public String imagePath;

    // matrix 情報
    public float[] baseMatrix = new float[9];
    public float[] suppMatrix = new float[9];
    public float[] drawMatrix = new float[9];


    // クロップ領域
    public RectF cropRect;

    // ズーム情報を保存
    public float scale = 0;
    
    // 現在の形の設定値
    public boolean circular = false;
    
    // フィルター情報を保持
    public boolean filterEnabled = false;

    /**
     * Parcel looks up this CREATOR field to rebuild instances, through the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new Creator() {

        @Override
        public Object[] newArray(int size) {
            return new ShapeCropSaveInstance[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return new ShapeCropSaveInstance(source);
        }
    };

    public ShapeCropSaveInstance() {
    }
        public ShapeCropSaveInstance(Parcel in) {
            this.imagePath = in.readString();

            in.readFloatArray(this.baseMatrix );
            in.readFloatArray(this.suppMatrix );
            in.readFloatArray(this.drawMatrix );

            this.cropRect = in.readParcelable(RectF.class.getClassLoader());
            this.scale = in.readFloat();
            // Booleans travel as ints, and only 1 reads back as true.
            this.circular = ((in.readInt() == 1));
            this.filterEnabled = ((in.readInt() == 1));
        }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.imagePath);
        dest.writeFloatArray(this.baseMatrix);
        dest.writeFloatArray(this.suppMatrix);
        dest.writeFloatArray(this.drawMatrix);

        // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE. The rectangle is read back with RectF's class
        // loader.
        dest.writeParcelable(this.cropRect, 1);
        dest.writeFloat(this.scale);

        dest.writeInt(this.circular ? 1
                : 0);

        dest.writeInt(this.filterEnabled ? 1
                : 0);
    }
}
