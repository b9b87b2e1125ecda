/*
 * Delegate for a composite list with exactly one section. It takes the adapter stored at lastIndex
 * and passes every call straight through, so no header row is added and positions are the inner
 * adapter's own.
 */
package com.linecorp.conference.common;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

final class SingleAdapterDelegate extends AdapterDelegate
{
    private BaseAdapter adapter;

    public SingleAdapterDelegate(Context context, SparseArray adapters, SparseIntArray titleResIds, int lastIndex)
    {
        super(context, adapters, titleResIds, lastIndex);
        // CompositeListAdapter passes the key of its only section, or key 1 from
        // showFirstSectionOnly after checking that key exists; a key with no adapter would leave
        // this null.
        adapter = (BaseAdapter) adapters.get(lastIndex);
    }

    @Override
    public final int getCount()
    {
        return adapter.getCount();
    }

    @Override
    public final boolean areAllItemsEnabled()
    {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public final boolean isEnabled(int position)
    {
        return adapter.isEnabled(position);
    }

    @Override
    public final Object getItem(int position)
    {
        return adapter.getItem(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return adapter.getItemId(position);
    }

    @Override
    public final int getViewTypeCount()
    {
        return adapter.getViewTypeCount();
    }

    @Override
    public final int getItemViewType(int position)
    {
        return adapter.getItemViewType(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // Only tagged convertViews are handed on. An untagged one, such as a header inflated by
        // SectionedAdapterDelegate, is dropped so that the inner adapter builds a new row.
        if (convertView != null && convertView.getTag() == null)
        {
            convertView = null;
        }
        return adapter.getView(position, convertView, parent);
    }
}
