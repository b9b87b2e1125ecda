/*
 * Creates a new room from the title and optional local image path carried in the launching Intent.
 * request starts room creation with the selected ids. On success it stores the new room id and, if
 * an image path is set and decodes, uploads that image as the room image before reporting success
 * through SourceCallback. A failure reports the request type and status code instead.
 */
package com.linecorp.conference.activity.invite;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import unnamed.ActionResult;
import unnamed.ApiRequestManager;
import unnamed.ChatRoom;
import unnamed.ImageUploader;
import unnamed.RequestType;
import unnamed.ResultCallback;

public final class CreateRoomSource implements InviteSource {
    private String roomTitle;
    private String localImagePath;
    /**
     * Null until room creation succeeds; it is set from the created ChatRoom before the image
     * upload starts.
     */
    String roomId;

    public CreateRoomSource(Intent intent) {
    	roomTitle = intent.getStringExtra("room_title");
    	localImagePath = intent.getStringExtra("local_status");
	}

	@Override
    public final InviteType getType() {
	    return InviteType.CREATE_ROOM;
    }

	@Override
    public final String getRoomId() {
		return roomId;
    }

    @Override
    public final RequestType request(String[] ids, final SourceCallback callback) {
	    return ApiRequestManager.createRoom(new ResultCallback() {
			
			@Override
            public final void onResult(ActionResult result) {
		        if (result.isSuccess()) {
		            Object object = result.getData();
		            // A successful result whose data is not a ChatRoom reaches neither onSuccess
		            // nor onError.
		            if (object instanceof ChatRoom) {
		            	ChatRoom room = (ChatRoom)object;
		            	roomId = room.getId();
		                uploadRoomImage(callback, roomId);
		            }
		        } else {
		        	if (callback != null) {
		    			callback.onError(result.getRequestType(), result.getStatusCode());
		    		}
		        }
	        }
	    }, roomTitle, ids);
    }

	@Override
    public final String[] getExistingMembers() {
	    // Returns null, so InviteActivity preselects no one and select-all does nothing.
	    return null;
    }

    public final void uploadRoomImage(final SourceCallback callback, final String roomId) {
        if (!TextUtils.isEmpty(localImagePath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(localImagePath);
            if (bitmap != null) {
                ImageUploader.upload(new ResultCallback() {
                	
                	@Override
                    public final void onResult(final ActionResult result) {
                		if (result.isSuccess()) {
                    		callback.onSuccess(roomId);
                		} else {
                			if (callback != null) {
		                		callback.onError(result.getRequestType(), result.getStatusCode());
                			}
                		}
                	}
                }, RequestType.UPLOAD_ROOM_IMAGE, roomId, bitmap);
                return;
            }
            // A path that is set but does not decode to a bitmap fails with status -1, and no
            // upload is made.
            callback.onError(RequestType.UPLOAD_IMAGE, -1);
            return;
        }
        callback.onSuccess(roomId);
    }
}
