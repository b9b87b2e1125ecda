/*
 * Four constants naming which combinations of camera facings are available.
 */
package jp.quatenex.amp.android.core.device;

/**
 * カメラの複数対応について外部に通知するのに使う Enum です。
 */
public enum CameraFacing
{
    FACING_FRONT_ONLY,
    FACING_BACK_ONLY,
    FACING_CAMERA_ALL,
    FACING_CAMERA_NOT_ALL,
}
