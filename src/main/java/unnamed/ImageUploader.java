package unnamed;

import android.graphics.Bitmap;

/**
 * Sends a picture upload to the matching ApiRequestManager upload: a room picture for
 * UPLOAD_ROOM_IMAGE, the user's own picture for UPLOAD_MEMBER_IMAGE.
 */
public final class ImageUploader {

    private ImageUploader() {
    }

    /**
     * @param id the room id or the user id the picture belongs to
     * @return the type the upload runs under, for cancelling it
     */
    public static RequestType upload(ResultCallback callback, RequestType target, String id, Bitmap bitmap) {
        if (target == RequestType.UPLOAD_ROOM_IMAGE) {
            return ApiRequestManager.uploadRoomImage(callback, id, bitmap);
        }
        return ApiRequestManager.uploadGuestImage(callback, id, bitmap);
    }
}
