/*
 * Wraps an inflated progress layout and exposes its loading text, progress bar and byte-count text
 * as package fields, which PhotoDetailFragment updates directly.
 */
package jp.quatenex.gallery.android.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.LayoutIds;
import unnamed.ViewIds;

public class PhotoDetailProgressView extends LinearLayout {
    View container;
    TextView loadingText;
    ProgressBar progressBar;
    TextView progressText;

    public PhotoDetailProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public PhotoDetailProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PhotoDetailProgressView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflated with no parent and added as the only child by every constructor, so the fields
        // are set before any caller reads them.
        container = LayoutInflater.from(getContext()).inflate(LayoutIds.image_end_progress, null);
        addView(container);

        loadingText = (TextView) container.findViewById(ViewIds.loading_text);
        progressBar = (ProgressBar) container.findViewById(ViewIds.progress_image);
        progressText = (TextView) container.findViewById(ViewIds.progress_text);
        // The bar starts at zero until the fragment's progress listener reports bytes.
        progressBar.setProgress(0);
    }
}
