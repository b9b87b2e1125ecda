package com.linecorp.conference.activity.room;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.GridView;

import com.linecorp.conference.R;

/**
 * Extension of GridView that adjusts number of columns based on item count.
 */
public class MutableColGridView extends GridView {
    private int colWidthLarge;
    private int colWidthMedium;
    private int colWidthSmall;
    private int itemSpacing;

    /**
     * Creates grid view with specified context.
     * @param context Android context
     */
    public MutableColGridView(Context context) {
        super(context);
        loadDimensions(context);
    }

    /**
     * Creates grid view with specified context and attributes.
     * @param context Android context
     * @param attrs Android attributes
     */
    public MutableColGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadDimensions(context);
    }

    /**
     * Creates grid view with specified context, attributes, and style.
     * @param context Android context
     * @param attrs Android attributes
     * @param defStyleAttr style attribute
     */
    public MutableColGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadDimensions(context);
    }

    /**
     * Loads column width and item spacing dimensions.
     * @param context Android context
     */
    private void loadDimensions(Context context) {
        Resources res = context.getResources();
        colWidthLarge = res.getDimensionPixelSize(R.dimen.cc_room_item_width_col_large);
        colWidthMedium = res.getDimensionPixelSize(R.dimen.cc_room_item_width_col_medium);
        colWidthSmall = res.getDimensionPixelSize(R.dimen.cc_room_item_width_col_small);
        itemSpacing = res.getDimensionPixelSize(R.dimen.cc_room_item_spacing);
    }

    /** {@inheritDoc} */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int itemCount = getCount();
        int colWidth;
        // Up to 4 items get the large width, 5 to 23 the medium width, and 24 or more the small
        // width.
        if (itemCount <= 4) {
            colWidth = colWidthLarge;
        } else if (itemCount > 4 && itemCount <= 23) {
            colWidth = colWidthMedium;
        } else {
            colWidth = colWidthSmall;
        }

        // The column width is set before super.onMeasure so that GridView lays out with the width
        // chosen for the current item count.
        setColumnWidth(colWidth);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Each column is assumed to take its width plus one spacing. Example: 1000 px available
        // with 230 px columns and 20 px spacing gives 1000 / 250 = 4 columns. The division only
        // needs colWidth + itemSpacing to be nonzero.
        int numColumns = width / (colWidth + itemSpacing);
        // With zero or one item the grid still uses two columns. With more items, columns never
        // exceed the item count, so a short list is not spread across empty cells.
        if (itemCount < 2) {
            numColumns = 2;
        } else if (itemCount < numColumns) {
            numColumns = itemCount;
        }
        setNumColumns(numColumns);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
