/*
 * A horizontal strip of views keyed by string id, held in one LinearLayout inside the scroll view
 * and mirrored in a map so they can be removed by id. Adding a view wires its delete button, if
 * the layout has one, to report the id to a RemoveListener. Adding also schedules a scroll to the
 * right end. A LayoutTransition animates additions and removals.
 */
package com.linecorp.conference.list;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.linecorp.conference.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HorizontalScrollMapView extends HorizontalScrollView {
	
	private LinearLayout container;
	/**
	 * Maps each id to the view added for it; a null view can be stored, which reserves the id
	 * without showing anything.
	 */
	private Map views = new HashMap(0);
	RemoveListener clickHandler;
	
	/**
	 * Message 0 scrolls fully right; any other message is left unhandled.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			boolean consumed = false;
			if(msg.what == 0) {
				fullScroll(View.FOCUS_RIGHT);
				consumed = true;
			}
			return consumed;
		}
	});
	
	public HorizontalScrollMapView(Context context) {
		super(context);
		// All three constructors build the same container.
		init(context);
	}
	
	public HorizontalScrollMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public HorizontalScrollMapView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		container = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		container.setLayoutParams(params);
		container.setGravity(Gravity.CENTER_VERTICAL);
		container.setOrientation(LinearLayout.HORIZONTAL);
		
		
		LayoutTransition transition = new LayoutTransition();
		container.setLayoutTransition(transition);
		
		addView(container);
	}
	
	public final void putView(String id, View view) {
		// An id already present is ignored, even when a different view is passed.
		if(!views.containsKey(id)) {
			views.put(id, view);
			if(view != null) {
				container.addView(view);
				ImageView deleteBtn = (ImageView)view.findViewById(R.id.conference_member_delete);
				if(deleteBtn != null) {
					deleteBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(clickHandler != null) {
								// The id captured from putView is reported, not the tapped button.
								clickHandler.onRemove(id);;
							}
						}
					});
				}
				// scroll to the newly added view once the layout has settled
				handler.removeMessages(0);
				// Because the pending message is removed before posting, adding several views
				// within 300 ms produces one scroll after the last one.
				handler.sendEmptyMessageDelayed(0, 300);
			}
		}
		
	}
	
	public final void removeItemView(String id) {
		View view = (View)views.get(id);
		// Unknown ids are ignored, and so are ids mapped to null, which stay in the map.
		if(view != null) {
			container.removeView((View)views.get(id));
			views.remove(id);
		}
	}

	public final int getViewCount() {
		return views.size();
	}
	
	public final Set getKeys() {
		// The key set is HashMap's live view, so it changes as views are added or removed.
		return views.keySet();
	}
	
	public void setSearchListClickHandler(RemoveListener listener) {
		clickHandler = listener;
	}
}
