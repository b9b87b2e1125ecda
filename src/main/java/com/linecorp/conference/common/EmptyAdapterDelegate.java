/*
 * Delegate for a composite list with no sections. It reports zero rows, so a list has no position
 * to ask about, and every query returns a fixed neutral value.
 */
package com.linecorp.conference.common;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

final class EmptyAdapterDelegate extends AdapterDelegate
{
    public EmptyAdapterDelegate(Context context, SparseArray adapters, SparseIntArray titleResIds, int lastIndex)
    {
        super(context, adapters, titleResIds, lastIndex);
    }

    @Override
    public final int getCount()
    {
        return 0;
    }

    @Override
    public final boolean areAllItemsEnabled()
    {
        return false;
    }

    @Override
    public final boolean isEnabled(int position)
    {
        return false;
    }

    @Override
    public final Object getItem(int position)
    {
        return null;
    }

    @Override
    public final long getItemId(int position)
    {
        return 0;
    }

    /**
     * Reports one view type rather than zero because Android list views reject a view type count
     * below 1.
     */
    @Override
    public final int getViewTypeCount()
    {
        return 1;
    }

    @Override
    public final int getItemViewType(int position)
    {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        return null;
    }
}
