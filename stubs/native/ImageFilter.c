/*
 * Stands in for the native image filter library "ImageFilter" (libImageFilter.so) of
 * com.nhn.android.common.image.filter.ImageFilter: filter32 writes the filtered ARGB pixels of
 * srcArray into dstArray, each filter id (FilterType, 27 brightness/contrast/saturation, 28 auto
 * level, 29 auto white balance) changing them in a plain way of its own; setAppName accepts the
 * APK path. The pixel count is the arrays' length; arg0..arg2 are FilterAdjustments' values.
 */
#include <jni.h>
#include <stdint.h>

static int clamp(int v) { return v < 0 ? 0 : (v > 255 ? 255 : v); }

/* Per filter: channel gains in percent, a tint added, saturation in percent, contrast in percent. */
struct look { int id, rg, gg, bg, rt, gt, bt, sat, con; };
static const struct look looks[] = {
    {12, 100, 100, 100,   0,   0,   0, 110, 130}, /* clear: more contrast */
    {13, 105, 103, 103,  12,   8,   8,  90,  95}, /* beauty: brighter, softer */
    {14, 100, 100, 100,   0,   0,   0,  45, 100}, /* calm: muted colours */
    {15, 100, 100, 100,  40,  20, -20,   0, 100}, /* vintage: sepia */
    {19, 100, 100, 100,   0,   0,   0, 160, 140}, /* toy: loud colours */
    {21, 100,  90, 100,  30,   0,  20, 100, 100}, /* romance: pink */
    {59, 100, 100, 100,  25,  25,  25,  80,  85}, /* baby: light and pale */
    {60, 110, 100,  85,  20,  10,   0, 110, 100}, /* sunrise: warm */
    {61, 120,  90,  75,  10,   0,   0, 120, 110}, /* sunset: red */
    {64, 100, 100, 100,   0,   0,   0,   0, 150}, /* black cat: hard grey */
    {65,  85, 115, 100,   0,  15,   5, 100, 100}, /* emerald: green */
    {72, 100, 100, 100,  40,  40,  40,   0,  90}, /* white cat: light grey */
    {73, 105, 100,  95,   5,   0,   0, 140, 105}, /* delicious: rich */
    {78, 108, 104,  96,   8,   4,   0, 115, 100}, /* healthy: warm, lively */
    {79, 105,  92, 100,  25,   5,  15, 100, 100}, /* sakura: rose */
};

static uint32_t apply(uint32_t p, int rg, int gg, int bg, int rt, int gt, int bt, int sat, int con) {
    int a = (p >> 24) & 255, r = (p >> 16) & 255, g = (p >> 8) & 255, b = p & 255;
    r = r * rg / 100 + rt; g = g * gg / 100 + gt; b = b * bg / 100 + bt;
    int grey = (r * 30 + g * 59 + b * 11) / 100;
    r = grey + (r - grey) * sat / 100; g = grey + (g - grey) * sat / 100; b = grey + (b - grey) * sat / 100;
    r = 128 + (r - 128) * con / 100; g = 128 + (g - 128) * con / 100; b = 128 + (b - 128) * con / 100;
    return ((uint32_t) a << 24) | ((uint32_t) clamp(r) << 16) | ((uint32_t) clamp(g) << 8) | (uint32_t) clamp(b);
}

JNIEXPORT jint JNICALL Java_com_nhn_android_common_image_filter_ImageFilter_filter32(JNIEnv *env, jobject self,
        jint filterSeq, jintArray srcArray, jintArray dstArray, jint nPixels, jint nPixPerRow, jint nrColorBits,
        jint whiteColor, jint arg0, jint arg1, jint arg2) {
    jsize n = (*env)->GetArrayLength(env, srcArray);
    if ((*env)->GetArrayLength(env, dstArray) < n) {
        return -2;
    }
    jint *src = (*env)->GetIntArrayElements(env, srcArray, NULL);
    jint *dst = (*env)->GetIntArrayElements(env, dstArray, NULL);
    int lo = 255, hi = 0;
    long sum[3] = {0, 0, 0};
    for (jsize i = 0; i < n; i++) {
        uint32_t p = (uint32_t) src[i];
        int r = (p >> 16) & 255, g = (p >> 8) & 255, b = p & 255, y = (r * 30 + g * 59 + b * 11) / 100;
        if (y < lo) lo = y;
        if (y > hi) hi = y;
        sum[0] += r; sum[1] += g; sum[2] += b;
    }
    const struct look *look = 0;
    for (unsigned k = 0; k < sizeof(looks) / sizeof(looks[0]); k++) {
        if (looks[k].id == filterSeq) look = &looks[k];
    }
    int result = 0;
    for (jsize i = 0; i < n; i++) {
        uint32_t p = (uint32_t) src[i];
        if (filterSeq == 27) {          /* brightness, contrast, saturation adjustments */
            p = apply(p, 100, 100, 100, arg0, arg0, arg0, 100 + arg2, 100 + arg1);
        } else if (filterSeq == 28) {   /* auto level: stretch the brightness range to 0..255 */
            int span = hi > lo ? hi - lo : 1;
            int a = p >> 24, r = ((p >> 16) & 255) - lo, g = ((p >> 8) & 255) - lo, b = (p & 255) - lo;
            p = ((uint32_t) a << 24) | ((uint32_t) clamp(r * 255 / span) << 16) | ((uint32_t) clamp(g * 255 / span) << 8) | (uint32_t) clamp(b * 255 / span);
        } else if (filterSeq == 29) {   /* auto white balance: equal channel means */
            long m = (sum[0] + sum[1] + sum[2]) / 3;
            int rg = sum[0] ? (int) (m * 100 / sum[0]) : 100, gg = sum[1] ? (int) (m * 100 / sum[1]) : 100, bg = sum[2] ? (int) (m * 100 / sum[2]) : 100;
            p = apply(p, rg, gg, bg, 0, 0, 0, 100, 100);
        } else if (look) {
            p = apply(p, look->rg, look->gg, look->bg, look->rt, look->gt, look->bt, look->sat, look->con);
        } else {
            result = -3;                /* no such filter: the pixels stay as they are */
        }
        dst[i] = (jint) p;
    }
    (*env)->ReleaseIntArrayElements(env, srcArray, src, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, dstArray, dst, 0);
    return result;
}

JNIEXPORT jboolean JNICALL Java_com_nhn_android_common_image_filter_ImageFilter_setAppName(JNIEnv *env, jclass cls, jbyteArray path) {
    return path != NULL ? JNI_TRUE : JNI_FALSE;
}
