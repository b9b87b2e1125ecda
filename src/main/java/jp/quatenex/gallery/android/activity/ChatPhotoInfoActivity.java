/*
 * Shows details of a single chat image in a dimmed or blurred dialog-style window. onCreate reads
 * the ChatImageItem from the intent, looks up the views and sets the send date and header title at
 * once. It then starts PhotoInfoLoadTask on the shared executor for the rest. The sender, size and
 * resolution views are not filled in this class.
 */
package jp.quatenex.gallery.android.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.WindowManager;
import android.widget.TextView;

import jp.quatenex.gallery.android.media.ChatImageItem;
import jp.quatenex.line.android.common.view.header.Header;

import unnamed.AsyncJobTask;
import unnamed.ExecutorFactory;
import unnamed.LayoutIds;
import unnamed.StringResourceIds;
import unnamed.ViewIds;

public class ChatPhotoInfoActivity extends jp.quatenex.gallery.android.activity.BaseGalleryActivity {
    // UI components
    Header titleHeader;
    TextView sendUserView;
    private TextView sendDateView;
    TextView imageSizeView;
    TextView imageResolutionView;

    private AsyncJobTask photoInfoLoadTask;
    public ChatImageItem chatImageItem;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(LayoutIds.gallery_screen_photo_info_chat_room);

        // API 15 and above dim the content behind the window, while older versions fall back to
        // the blur flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            // The range is 0.0 for no dimming to 1.0 for black, so 0.7 leaves the content behind
            // faintly visible.
            layoutParams.dimAmount = 0.7f;
            getWindow().setAttributes(layoutParams);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        }

        // The extra key is the class's toString() text, so the launching code must put the item
        // under that exact key. createdDate is read below with no null check, which means this
        // extra is required.
        chatImageItem = getIntent().getParcelableExtra(ChatImageItem.class.toString());

        sendUserView = (TextView) findViewById(ViewIds.send_user);
        sendDateView = (TextView) findViewById(ViewIds.send_date);
        imageSizeView = (TextView) findViewById(ViewIds.image_size);
        imageResolutionView = (TextView) findViewById(ViewIds.image_resolution);
        titleHeader = (Header) findViewById(ViewIds.title);

        sendDateView.setText(DateFormat.format("yyyy/MM/dd kk:mm", chatImageItem.createdDate));

        titleHeader.setTitle(StringResourceIds.gallery_image_info);
        // The image info is loaded in the background on the executor from ExecutorFactory, so
        // onCreate returns without waiting for it.
        photoInfoLoadTask = new AsyncJobTask(this, new PhotoInfoLoadTask(this), true);
        photoInfoLoadTask.executeOnExecutor(ExecutorFactory.getExecutor());
    }
}
