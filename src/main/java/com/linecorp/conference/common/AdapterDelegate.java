/*
 * Base for the layout strategies that CompositeListAdapter forwards every list call to; each
 * subclass decides how sections map to rows.
 */
package com.linecorp.conference.common;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class AdapterDelegate
{
    SparseIntArray titleResIds;
    SparseArray adapters;
    Context context;
    int lastIndex;

    /**
     * The adapter and title maps are kept by reference, so sections added later are visible to
     * this delegate. lastIndex is a snapshot, and the shown subclasses never look at keys above
     * it.
     */
    AdapterDelegate(Context context, SparseArray adapters, SparseIntArray titleResIds, int lastIndex)
    {
        this.context = context.getApplicationContext();
        this.adapters = adapters;
        this.titleResIds = titleResIds;
        this.lastIndex = lastIndex;
    }

    abstract int getCount();

    abstract View getView(int position, View convertView, ViewGroup parent);

    abstract boolean isEnabled(int position);

    abstract Object getItem(int position);

    abstract boolean areAllItemsEnabled();

    abstract int getViewTypeCount();

    abstract long getItemId(int position);

    abstract int getItemViewType(int position);
}
