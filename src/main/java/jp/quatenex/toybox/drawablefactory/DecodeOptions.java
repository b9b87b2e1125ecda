/*
 * Holds decode settings in a form shared by the platform BitmapFactory.Options and the native
 * NOptions, and converts to and from the platform type. toBitmapOptions writes these fields into
 * an Options object kept on this instance, a decoder fills in its out fields, and syncOutputs
 * copies the results back. The same DecodeOptions must therefore be used for the conversion and
 * for the later sync. requestCancel forwards a cancel to whichever options objects are attached.
 */
package jp.quatenex.toybox.drawablefactory;

import android.graphics.BitmapFactory.Options;

import jp.quatenex.toybox.decoder.NBitmapFactory.NOptions;

public final class DecodeOptions {
    public boolean inMutable;
    public boolean justDecodeBounds;
    public int sampleSize;
    /**
     * Int code converted to and from Bitmap.Config through ConfigConverter.
     */
    public int preferredConfig;
    public boolean dither;
    public int density;
    public int targetDensity;
    public int screenDensity;
    public boolean scaled;
    public boolean purgeable;
    public boolean inputShareable;
    public boolean preferQualityOverSpeed;
    /**
     * fromBitmapOptions sets this to NOptions.DECODER_ALL; toBitmapOptions does not read it.
     */
    public int decoderType;
    public int outWidth;
    public int outHeight;
    public String outMimeType;
    public boolean cancelRequested;
    /**
     * Platform options reused across calls: created lazily by toBitmapOptions, or set to the
     * caller's object by fromBitmapOptions.
     */
    private Options options;
    private NOptions nativeOptions;
    public byte[] tempStorage;
    /**
     * LoadTask sets this from the loader's cacheEnabled flag.
     */
    public boolean keepBitmap;

    public DecodeOptions() {
        tempStorage = null;
        keepBitmap = false;
    }

    /**
     * Returns the same Options object on every call for one instance, so the bounds pass and the
     * full decode in LoadTask reuse it and its outputs. On older devices, fields missing before
     * API 11 (inMutable) or API 10 (inPreferQualityOverSpeed) are left at their defaults.
     */
    public static Options toBitmapOptions(DecodeOptions options_) {
        if (options_ == null) {
            return null;
        }

        if (options_.options == null)
            options_.options = new Options();

        Options option = options_.options;

        if (android.os.Build.VERSION.SDK_INT >= 11) {
            option.inMutable = options_.inMutable;
        }

        option.inJustDecodeBounds = options_.justDecodeBounds;
        option.inSampleSize = options_.sampleSize;
        option.inPreferredConfig = ConfigConverter.toConfig(options_.preferredConfig);
        option.inDither = options_.dither;
        option.inDensity = options_.density;
        option.inTargetDensity = options_.targetDensity;
        option.inScreenDensity = options_.screenDensity;
        option.inScaled = options_.scaled;
        option.inPurgeable = options_.purgeable;
        option.inInputShareable = options_.inputShareable;

        if (android.os.Build.VERSION.SDK_INT >= 10) {
            option.inPreferQualityOverSpeed = options_.preferQualityOverSpeed;
        }

        option.outWidth = options_.outWidth;
        option.outHeight = options_.outHeight;
        option.outMimeType = options_.outMimeType;
        option.inTempStorage = options_.tempStorage;
        // mCancel carries a pending cancel request into the platform options.
        option.mCancel = options_.cancelRequested;
        return option;
    }

    public static DecodeOptions fromBitmapOptions(Options options_) {
        if (options_ == null) {
            return null;
        }

        DecodeOptions mOptions = new DecodeOptions();
        // Keeps the caller's object, not a copy, so later toBitmapOptions calls write into it and
        // syncOutputs reads the decoder's results from it.
        mOptions.options = options_;

        if (android.os.Build.VERSION.SDK_INT >= 11) {
            mOptions.inMutable = options_.inMutable;
        }

        mOptions.justDecodeBounds = options_.inJustDecodeBounds;
        mOptions.sampleSize = options_.inSampleSize;
        mOptions.preferredConfig = ConfigConverter.toType(options_.inPreferredConfig);
        mOptions.dither = options_.inDither;
        mOptions.density = options_.inDensity;
        mOptions.targetDensity = options_.inTargetDensity;
        mOptions.screenDensity = options_.inScreenDensity;
        mOptions.scaled = options_.inScaled;
        mOptions.purgeable = options_.inPurgeable;
        mOptions.inputShareable = options_.inInputShareable;

        if (android.os.Build.VERSION.SDK_INT >= 10) {
            mOptions.preferQualityOverSpeed = options_.inPreferQualityOverSpeed;
        }

        mOptions.decoderType = NOptions.DECODER_ALL;

        mOptions.outWidth = options_.outWidth;
        mOptions.outHeight = options_.outHeight;
        mOptions.outMimeType = options_.outMimeType;
        mOptions.tempStorage = options_.inTempStorage;
        mOptions.cancelRequested = options_.mCancel;
        return mOptions;
    }

    /**
     * Copies size, MIME type and sample size back after a decode has written them into the
     * attached options. With nothing attached, the fields stay as they were.
     */
    public final void syncOutputs() {
        if (options != null) {
            outWidth = options.outWidth;
            outHeight = options.outHeight;
            outMimeType = options.outMimeType;
            sampleSize = options.inSampleSize;
        }

        if (nativeOptions != null) {
            outWidth = nativeOptions.outWidth;
            outHeight = nativeOptions.outHeight;
            outMimeType = nativeOptions.outMimeType;
            sampleSize = options.inSampleSize;
        }
    }


    public final void requestCancel() {
        if (options != null) {
            options.requestCancelDecode();
        }

        if (nativeOptions != null) {
            nativeOptions.requestCancelDecode();
        }
    }
}
