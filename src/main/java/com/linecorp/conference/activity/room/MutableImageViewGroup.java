package com.linecorp.conference.activity.room;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.linecorp.conference.R;

/**
 * Layout inflated from a resource whose height always matches its width.
 */
public class MutableImageViewGroup extends RelativeLayout {
    /**
     * Creates image view group with context.
     * @param context Android context
     */
    public MutableImageViewGroup(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Creates image view group with context and attributes.
     * @param context Android context
     * @param attrs Android attributes
     */
    public MutableImageViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Creates image view group with context, attributes, and style.
     * @param context Android context
     * @param attrs Android attributes
     * @param defStyleAttr style attribute
     */
    public MutableImageViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Initializes image view group from layout inflation.
     */
    private void initView(Context context) {
        // The resource's children are attached directly to this layout, so every constructor must
        // call this once.
        inflate(context, R.layout.room_mutable_image_viewgroup, this);
    }

    /** Measures with an exact height equal to the given width. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height spec is ignored. The width's size is reused as an EXACTLY height, so
        // the group is always square even if the width spec is UNSPECIFIED (size may then be 0).
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.EXACTLY));
    }
}
