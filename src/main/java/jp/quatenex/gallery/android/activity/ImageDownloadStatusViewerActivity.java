/*
 * Runs as a transparent full-screen overlay that downloads the chat room's selected images and
 * shows its progress. onCreate gets the ChatImageSet stored under "chatRoomSelectedItems" from the
 * service locator and starts an ImageDownloadTask on the shared executor. That task reports
 * progress through updateProgress, which posts its view updates via runOnUiThread. The cancel
 * button and back press both cancel the task and return RESULT_CANCELED.
 */
package jp.quatenex.gallery.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.todddavies.components.progressbar.ProgressWheel;

import jp.quatenex.gallery.android.media.ChatImageSet;
import jp.quatenex.line.android.analytics.ga.GAScreenTracking;
import jp.quatenex.line.android.common.access.AccessManager;

import unnamed.AccessException;
import unnamed.AsyncJobTask;
import unnamed.FileCacheFetcher;
import unnamed.LayoutIds;
import unnamed.BeanContainer;
import unnamed.ServiceLocatorHolder;
import unnamed.ExecutorFactory;
import unnamed.ViewIds;

public class ImageDownloadStatusViewerActivity extends Activity {
    AsyncJobTask loadTask;
    FileCacheFetcher chatDownloader;
    View downloadLayout;
    BeanContainer selectionStore = ServiceLocatorHolder.getInstance();
    String chatId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(LayoutIds.gallery_download_status_viewer);
        chatId = getIntent().getStringExtra("chat_id");
        // The fetcher is keyed by the "chat_id" extra; a missing extra passes null.
        chatDownloader = new FileCacheFetcher(chatId);

        downloadLayout = findViewById(ViewIds.download_layout);


        final ChatImageSet selectedItems = selectionStore.getBean("chatRoomSelectedItems", ChatImageSet.class);
        // The download starts once, at creation, not on each resume.
        loadTask = new AsyncJobTask(this, new ImageDownloadTask(this, selectedItems), true);
        loadTask.executeOnExecutor(ExecutorFactory.getExecutor());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Does work only when screen tracking is enabled; an AccessException from the access check
        // is swallowed.
        if (GAScreenTracking.isScreenTrackingEnabled()) {
            try {
                AccessManager.checkAccess();
                getClass().getSimpleName();
            } catch (AccessException e) {
                // ignored
            }
        }
    }

    public final void updateProgress(final int position, final int total, final int minCount) {
        runOnUiThread(new Runnable()
        {
            @Override
            public final void run()
            {
                boolean flag;

                // Raises the minimum count to at least 5, e.g. 3 becomes 5 and 8 stays 8.
                if (minCount < 5)
                {
                    flag = true;
                } else
                {
                    flag = false;
                }

                int realMinCount = flag ? 5 : minCount;

                ProgressWheel progressLayout = (ProgressWheel)downloadLayout.findViewById(ViewIds.progress_bar);
                // Without a progress_bar view nothing is drawn.
                if (progressLayout != null)
                {
                    progressLayout.setVisibility(View.VISIBLE);
                    progressLayout.setProgressByTotalCount(position, total, realMinCount);

                    // Shows the 1-based item in progress until the end, e.g. position 2 of 5 shows
                    // "3/5" and position 5 of 5 shows "5/5".
                    progressLayout.setText(((position >= total) ? position : position + 1) + "/" + total);
                    progressLayout.invalidate();
                }
            }
        });
    }

    public void onClickCancelSaveToDevice(View v) {
        // The task is cancelled before the result is set and the screen closes.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        this.setResult(Activity.RESULT_CANCELED);
        ImageDownloadStatusViewerActivity.this.finish();
    }

    @Override
    public void onBackPressed() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        // The result is set before super.onBackPressed() finishes the activity, so the caller
        // receives RESULT_CANCELED.
        this.setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
        return;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
