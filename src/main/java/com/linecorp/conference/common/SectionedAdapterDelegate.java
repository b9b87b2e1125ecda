/*
 * Lays out each non-empty section as one header row followed by that section's items, walking keys
 * 0 to lastIndex in order. Every position method repeats the same walk over a running row total.
 * It answers for the header when the total equals the position, and answers from the section when
 * the position falls inside its rows. Otherwise it adds the section's rows and moves on, and
 * missing or empty keys take no rows.
 */
package com.linecorp.conference.common;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.linecorp.conference.R;

final class SectionedAdapterDelegate extends AdapterDelegate
{
    public SectionedAdapterDelegate(Context context, SparseArray adapters, SparseIntArray titleResIds, int lastIndex)
    {
        super(context, adapters, titleResIds, lastIndex);
    }

    /**
     * Example: keys 0, 1 and 2 holding 3, 0 and 2 items give (3 + 1) + (2 + 1) = 7 rows. The
     * header sits at 0 with items at 1 to 3, empty key 1 is skipped, and the second header sits at
     * 4 with items at 5 and 6.
     */
    @Override
    public final int getCount()
    {
        int totalCount = 0;
        // Each non-empty section takes one header row plus its items
        for (int from = 0; from <= lastIndex; from++)
        {
            BaseAdapter adapter = (BaseAdapter)adapters.get(from);
            if (adapter != null && adapter.getCount() > 0)
            {
                totalCount = totalCount + adapter.getCount() + 1;
            }
        }
        return totalCount;
    }

    @Override
    public final boolean areAllItemsEnabled()
    {
        return false;
    }

    /**
     * Headers are disabled, and every item row is enabled whatever the inner adapter's isEnabled
     * says; positions past the end are disabled. In the example, position 4 is the second header
     * and returns false, while position 5 returns true.
     */
    @Override
    public final boolean isEnabled(int position)
    {
        final SparseArray adapters = this.adapters;
        int totalCount = 0;
        for (int from = 0; from <= lastIndex; from++)
        {
            BaseAdapter adapter = (BaseAdapter)adapters.get(from);
            if (adapter != null && adapter.getCount() > 0)
            {
                final int adapterCount = adapter.getCount() + 1;
                if (totalCount == position)
                {
                    return false;
                }
                else if (totalCount + adapterCount > position)
                {
                    return true;
                }
                totalCount += adapterCount;
            }
        }
        return false;
    }

    /**
     * A header row returns its section's ordinal among the non-empty sections as a boxed Integer,
     * not its key. An item row returns the inner item at the position minus (rows before the
     * section + 1). In the example, position 4 returns 1, position 5 returns item 0 of key 2, and
     * positions past the end return null.
     */
    @Override
    public final Object getItem(int position)
    {
        final SparseArray adapters = this.adapters;
        int totalCount = 0;
        int sectionIndex = 0;
        for (int i = 0; i <= lastIndex; i++)
        {
            BaseAdapter adapter = (BaseAdapter)adapters.get(i);
            if (adapter != null && adapter.getCount() != 0)
            {
                final int adapterCount = adapter.getCount() + 1;
                if (totalCount == position)
                {
                    return sectionIndex;
                }
                else if (totalCount + adapterCount > position)
                {
                    return adapter.getItem(position - (totalCount + 1));
                }
                else
                {
                    sectionIndex++;
                    totalCount += adapterCount;
                }
            }
        }
        return null;
    }

    /**
     * The row position doubles as the id, so ids shift whenever a section above grows or shrinks.
     */
    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    /**
     * Two types: 0 for headers and 1 for every item row, whatever view types the inner adapters
     * report.
     */
    @Override
    public final int getViewTypeCount()
    {
        return 2;
    }

    /**
     * Positions outside every section get ITEM_VIEW_TYPE_IGNORE, which keeps the list from
     * recycling such a view.
     */
    @Override
    public final int getItemViewType(int position)
    {
        final SparseArray adapters = this.adapters;
        int totalCount = 0;
        int typeCount = 0;
        for (int from = 0; from <= lastIndex; from++)
        {
            BaseAdapter adapter = (BaseAdapter)adapters.get(from);
            if (adapter != null && adapter.getCount() > 0)
            {
                final int adapterCount = adapter.getCount() + 1;
                if (totalCount == position)
                {
                    return 0;
                }
                else if (totalCount + adapterCount > position)
                {
                    return 1;
                }
                else
                {
                    totalCount += adapterCount;
                    typeCount += adapter.getViewTypeCount();
                }
            }
        }
        return AdapterView.ITEM_VIEW_TYPE_IGNORE;
    }

    /**
     * Header rows inflate a fresh section layout every time, with no root and no tag. Item rows
     * are passed to the inner adapter at the shifted position.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        final SparseArray adapters = this.adapters;
        int totalCount = 0;
        View view = null;
        for (int from = 0; from <= lastIndex; from++)
        {
            final BaseAdapter adapter = (BaseAdapter)adapters.get(from);
            if (adapter != null && adapter.getCount() != 0)
            {
                if (totalCount == position)
                {
                    view =  LayoutInflater.from(context).inflate(R.layout.conference_list_section, null);
                    // The title resource is used as a format pattern with the section's item count
                    // as its single argument; a title such as "Members (%d)" with 4 items reads
                    // "Members (4)".
                    String sectionName = String.format(context.getString(titleResIds.get(from)), adapter.getCount());
                    ((TextView)view.findViewById(R.id.invite_section_name)).setText(sectionName);
                    return view;
                }
                final int adapterCount = adapter.getCount() + 1;
                if (totalCount + adapterCount > position)
                {
                    final int innerPosition = position - (totalCount + 1);
                    // Untagged views are section headers and cannot be reused for items
                    if (convertView != null && convertView.getTag() == null)
                    {
                        convertView = null;
                    }
                    return adapter.getView(innerPosition, convertView, parent);
                }
                else
                {
                    totalCount += adapterCount;
                }
            }
        }
        // Reached only for positions past the last row, so the result is null.
        return view;
    }
}
