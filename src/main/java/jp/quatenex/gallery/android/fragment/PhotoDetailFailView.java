/*
 * Shows a load-failure panel. The panel inflates one child layout at construction. setErrorLayout
 * then picks the message text, and which of two action buttons appear, from an integer type code.
 * The last code given is kept in errorType so callers can read back which failure is shown.
 */
package jp.quatenex.gallery.android.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.LayoutIds;
import unnamed.StringResourceIds;
import unnamed.ViewIds;

public class PhotoDetailFailView extends LinearLayout {
    View container;
    TextView errorText;
    /**
     * Starts at 0. The switch treats 0 as the default case until setErrorLayout is called.
     */
    int errorType = 0;

    public PhotoDetailFailView(Context context) {
        super(context);
        initView();
    }

    public PhotoDetailFailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PhotoDetailFailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Inflated with no parent and then added, so every constructor leaves this one child; the
        // findViewById calls rely on it.
        container = LayoutInflater.from(getContext()).inflate(LayoutIds.image_end_fail, null);
        addView(container);

        errorText = (TextView) container.findViewById(ViewIds.error_text);
    }

    public void setErrorLayout(int type) {
        errorType = type;
        // Both buttons are hidden first so a later call never leaves a button from an earlier type
        // visible.
        container.findViewById(ViewIds.safe_filter_button).setVisibility(GONE);
        container.findViewById(ViewIds.error_button).setVisibility(GONE);
        switch (errorType) {
            case 2:
                errorText.setText(StringResourceIds.gallery_expired_error);
                break;
            case 3:
                errorText.setText(StringResourceIds.album_fail_not_group);
                break;
            case 4:
                errorText.setText(StringResourceIds.gallery_safe_filter_suspect);
                container.findViewById(ViewIds.safe_filter_button).setVisibility(VISIBLE);
                break;
            case 5:
                errorText.setText(StringResourceIds.exception_temporal_toast);
                container.findViewById(ViewIds.error_button).setVisibility(VISIBLE);
                break;
            case 6:
                errorText.setText(StringResourceIds.e_capacity_shortage);
                break;
            // Any code not listed, including 0 and 1, lands here: network-error text plus the
            // error button.
            default:
                errorText.setText(StringResourceIds.gallery_network_error);
                container.findViewById(ViewIds.error_button).setVisibility(VISIBLE);
                break;
        }
    }
}
