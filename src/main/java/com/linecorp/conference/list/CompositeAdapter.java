/*
 * Joins the adapters stored in a SparseArray under keys 0 to lastSection into one flat list. Each
 * position-based method walks the keys in order and skips missing or empty adapters. It subtracts
 * the counts already passed and forwards the local position to the adapter that owns it. Nothing
 * is cached here, so counts follow the child adapters on every call.
 */
package com.linecorp.conference.list;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public final class CompositeAdapter extends BaseAdapter
{
	Context context;
	SparseArray adapters;
	/**
	 * The highest key scanned; keys above 2 are never visited.
	 */
	int lastSection;
	
	public CompositeAdapter(Context context, SparseArray adapters)
	{
		this.context = context.getApplicationContext();
		this.adapters = adapters;
		lastSection = 2;
	}
	
	@Override
	public final int getCount() {
		int cnt = 0;
		SparseArray adapters = this.adapters;
		
		for (int i = 0; i <= lastSection; i++) {
			BaseAdapter adapter = (BaseAdapter)adapters.get(i);
			int add = 0;
			if(adapter != null && adapter.getCount() > 0) {
				add = adapter.getCount();
			}
			cnt += add;
		}
		
		return cnt;
	}

	@Override
	public final boolean areAllItemsEnabled()
	{
		// Returning false makes the list ask isEnabled for each row, which is passed on to the
		// owning child.
		return false;
	}

	@Override
	public final boolean isEnabled(int position)
	{
		SparseArray adapters = this.adapters;
		
		int start = 0;
		for(int i = 0; i <= lastSection; i++)
		{
			BaseAdapter adapter = (BaseAdapter)adapters.get(i);
			if(adapter == null || adapter.getCount() == 0)
			{
				continue;
			}
			
			int count = adapter.getCount();
			// For example, key 0 has 3 rows, key 1 is missing and key 2 has 4: position 5 fails at
			// key 0 (3 > 5 is false, so start becomes 3) and matches key 2 as local position 2.
			if((count + start) > position)
			{
				return adapter.isEnabled(position - start);
			}		
			
			start += count;
		}
		
		// Positions past the end report disabled.
		return false;
	}

	@Override
	public final Object getItem(int position)
	{
		int start = 0;
		SparseArray adapters = this.adapters;
		
		for(int i = 0; i <= lastSection; i++)
		{
			BaseAdapter adapter = (BaseAdapter)adapters.get(i);
			if(adapter == null || adapter.getCount() == 0)
			{
				continue;
			}
			
			int count = adapter.getCount();
			if((count + start) > position)
			{
				return adapter.getItem(position - start);
			}		
			
			start += count;
		}
		
		return null;
	}

	@Override
	public final long getItemId(int position)
	{
		// Ids are flat positions, not the children's own ids.
		return position;
	}

	@Override
	public final int getViewTypeCount()
	{
		// Sums the type count of each present adapter; the attendee and invite adapters return
		// view types 0 and 1 so they do not collide.
		int cnt = 0;
		SparseArray adapters = this.adapters;
		
		for(int i = 0; i <= lastSection; i++)
		{
			BaseAdapter adapter = (BaseAdapter)adapters.get(i);
			if(adapter != null)
			{
				cnt += adapter.getViewTypeCount();
			}
		}
		
		return cnt;
	}

	@Override
	public final int getItemViewType(int position)
	{
		SparseArray adapters = this.adapters;
		
		int start = 0;
		for(int i = 0; i <= lastSection; i++)
		{
			BaseAdapter adapter = (BaseAdapter)adapters.get(i);
			// Empty adapters are not skipped here, but with a count of 0 they add nothing to start
			// and never match.
			if(adapter == null)
			{
				continue;
			}
			
			int count = adapter.getCount();
			if((count + start) > position)
			{
				return adapter.getItemViewType(position - start);
			}
			
			start += count;
		}
		
		// Past the end this returns -1, the value of Adapter.IGNORE_ITEM_VIEW_TYPE.
		return -1;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View view = null;
		
		int start = 0;
		SparseArray adapters = this.adapters;
		
		for(int i = 0; i <= lastSection; i++)
		{
			BaseAdapter adapter = (BaseAdapter)adapters.get(i);
			if(adapter == null || adapter.getCount() == 0)
			{
				continue;
			}
			
			int count = adapter.getCount();
			if((count + start) > position)
			{
				// a recycled view without a holder tag is not reused
				return adapter.getView(
					position - start,
					convertView != null && convertView.getTag() == null ?
					null : convertView,
					parent);
			}
			
			start += count;
		}
		
		// Stays null when the position lies past every section.
		return view;
	}
}
