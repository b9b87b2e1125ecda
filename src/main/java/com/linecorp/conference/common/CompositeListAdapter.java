/*
 * ListView adapter that merges several BaseAdapters, each stored under an integer key with a title
 * string resource, into one list. Every list call is forwarded to an AdapterDelegate chosen by the
 * number of sections. There is an empty delegate before the first addSection, a single-adapter
 * delegate for one section, and a sectioned delegate with header rows for two or more. The
 * delegates share this object's maps, and every delegate change is followed by
 * notifyDataSetChanged so the list re-reads it.
 */
package com.linecorp.conference.common;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public final class CompositeListAdapter extends BaseAdapter
{
    /**
     * Highest key added so far, or -1 while empty; each new delegate receives it as the last key
     * it scans.
     */
    private int lastSectionIndex = -1;
    private int sectionCount = 0;
    private Context context;
    private AdapterDelegate delegate;
    /**
     * Delegate saved by showFirstSectionOnly so that restorePreviousDelegate can put it back; null
     * otherwise.
     */
    private AdapterDelegate previousDelegate;
    private SparseArray adapters;
    private SparseIntArray titleResIds;

    public CompositeListAdapter(Context context)
    {
        this.context = context.getApplicationContext();
        this.adapters = new SparseArray(2);
        this.titleResIds = new SparseIntArray(2);
        this.delegate = DelegateFactory.createDelegate(0, context, adapters, titleResIds, lastSectionIndex);
    }

    /**
     * When the key is already taken, returns false and only refreshes the list, keeping the
     * existing adapter. Otherwise it stores the section and rebuilds the delegate. Example: adding
     * key 1 and then key 0 leaves lastSectionIndex at 1 both times. The first call gives a single
     * delegate on key 1, and the second gives a sectioned delegate scanning keys 0 to 1.
     */
    public final synchronized boolean addSection(int index, int titleResId, BaseAdapter adapter)
    {
        boolean sectionAdded = false;
        if ((adapters.get(index) != null))
        {
            notifyDataSetChanged();
            sectionAdded = false;
        }
        else
        {
            adapters.append(index, adapter);
            sectionCount++;
            titleResIds.append(index, titleResId);
            lastSectionIndex = (lastSectionIndex >= index) ? lastSectionIndex : index;
            // A single section is shown without a header, several with headers
            if (sectionCount == 1)
            {
                delegate = DelegateFactory.createDelegate(1, context, adapters, titleResIds, lastSectionIndex);
            }
            else
            {
                delegate = DelegateFactory.createDelegate(2, context, adapters, titleResIds, lastSectionIndex);
            }
            notifyDataSetChanged();
            sectionAdded = true;
        }
        return sectionAdded;
    }

    // Shows only the section at key 1; restorePreviousDelegate undoes this
    public final void showFirstSectionOnly()
    {
        // Nothing happens when no adapter is at key 1. Calling this twice before restoring saves
        // the single-section delegate itself, so restoring then still shows one section.
        if ((adapters.get(0 + 1) != null))
        {
            previousDelegate = delegate;
            delegate = DelegateFactory.createDelegate(1, context, adapters, titleResIds, 0 + 1);
            notifyDataSetChanged();
        }
    }

    public final void restorePreviousDelegate()
    {
        if (previousDelegate != null)
        {
            delegate = previousDelegate;
            previousDelegate = null;
            notifyDataSetChanged();
        }
    }

    /**
     * This and the following overrides forward unchanged to whichever delegate is current.
     */
    @Override
    public final int getCount()
    {
        return delegate.getCount();
    }

    @Override
    public final boolean areAllItemsEnabled()
    {
        return delegate.areAllItemsEnabled();
    }

    @Override
    public final boolean isEnabled(int position)
    {
        return delegate.isEnabled(position);
    }

    @Override
    public final Object getItem(int position)
    {
        return delegate.getItem(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return delegate.getItemId(position);
    }

    @Override
    public final int getViewTypeCount()
    {
        return delegate.getViewTypeCount();
    }

    @Override
    public final int getItemViewType(int position)
    {
        return delegate.getItemViewType(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        return delegate.getView(position, convertView, parent);
    }

    @Override
    public final void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
    }
}
