/*
 * Builds the invite screen from one layout: a title and done counter set by mode, a search field,
 * the contact list with an optional mode-specific header, and a horizontal strip with one view per
 * picked member. InviteActivity passes in the adapter and the click listener, adds and removes
 * strip entries as members are chosen, then calls updateCount, whose number is the strip's view
 * count. setupSearchView switches between a search state, where the header is removed and the
 * field takes focus, and a browse state, where the field is cleared and the header restored.
 */
package com.linecorp.conference.activity.invite;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.linecorp.conference.R;
import com.linecorp.conference.common.CompositeListAdapter;
import com.linecorp.conference.list.HorizontalScrollMapView;

import unnamed.ChatInfo;
import unnamed.ImageLoader;

public class InviteView extends RelativeLayout {

	View invitePanel;
	View searchBar;
	View emptyView;

	ListView listView;
	HorizontalScrollMapView mapView;

	private Animation hideAnimation;

	private EditText searchEdit;
	private View searchCancel;
	private View searchUnderline;
	private TextView searchEmptyText;
	private TextView countText;
	/**
	 * Format string applied to the picked count in updateCount; the constructor picks it by mode.
	 */
	private String doneFormat;
	
	private InputMethodManager inputMethodManager;
	private InviteType mode;
	private ViewGroup headerView;
	private Context context;
	
	public InviteView( Context context, InviteType mode ) {
		super(context);
		// Later lookups (input manager, colours, strings, header and member inflation) use the
		// application context, while the main layout is inflated with the context passed in.
		this.context = context.getApplicationContext();
		this.mode = mode;
		inflate(context, R.layout.conference_invite_layout, this);
		setBackgroundResource(R.color.cc_default_background);

		invitePanel = findViewById(R.id.invite_layout);
		searchBar = findViewById(R.id.search);
		emptyView = findViewById(R.id.invite_member_empty);
        listView = (ListView) findViewById(R.id.invite_list);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        
        countText = (TextView) findViewById(R.id.invite_friends_with_num);

		inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // The field starts unfocusable; setupSearchView(true) makes it focusable and requests
        // focus, and setupSearchView(false) reverts this.
        searchEdit.setFocusable(false);
        searchUnderline = findViewById(R.id.search_underline);
        searchEmptyText = (TextView) findViewById(R.id.invite_search_empty);
        searchCancel = findViewById(R.id.search_cancel);
		
        mapView = (HorizontalScrollMapView) findViewById(R.id.horizontalScrollView);
        
        TextView topbarTitle = (TextView)findViewById(R.id.title);
        
        int titleResource = R.string.conf_invite_friends;
        int doneStringResource = R.string.common_done_number;
        // CREATE_ROOM keeps both defaults; the other two modes replace the done label, and
        // REQUEST_GROUP_CALL also replaces the title.
        switch (mode) {
        case INVITE_MEMBER:
        	doneStringResource = R.string.invite_friends_invite;
        	break;
        case REQUEST_GROUP_CALL:
        	titleResource = R.string.request_call_title;
        	doneStringResource = R.string.request_call_send;
        	break;
        }
    	doneFormat = getResources().getString(doneStringResource);
        topbarTitle.setText(titleResource);        

        // -1 means no header; only INVITE_MEMBER and REQUEST_GROUP_CALL get one, inflated against
        // the list but attached through addHeaderView.
        int headerviewResource = -1;
		switch (mode) {
		case INVITE_MEMBER:
			headerviewResource = R.layout.conference_invite_url;
			break;
	        
		case REQUEST_GROUP_CALL:
			headerviewResource = R.layout.conference_request_call;
			break;
		}

		if (headerviewResource != -1) {
			headerView = (ViewGroup) LayoutInflater.from(this.context).inflate(headerviewResource, listView, false);
			listView.addHeaderView(headerView);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	/**
	 * One listener handles the counter, the cancel button, text changes, editor actions and taps
	 * on the field. When the header has a select_all view, list and strip item clicks go instead
	 * through an InviteItemClickListener that wraps this listener, and the method returns early.
	 */
	public void setClickListener(InviteSearchListener listener) {
        countText.setOnClickListener(listener);
        searchCancel.setOnClickListener(listener);
        searchEdit.addTextChangedListener(listener);
        searchEdit.setOnEditorActionListener(listener);
        searchEdit.setOnClickListener(listener);
		if (headerView != null) {
			headerView.setOnClickListener(listener);
            View item = headerView.findViewById(R.id.select_all);
            if (item != null) {
	            InviteItemClickListener itemListener = new InviteItemClickListener(this, listener, item);
	            listView.setOnItemClickListener(itemListener);
	            mapView.setSearchListClickHandler(itemListener);
	            return;
            }
        } 
        listView.setOnItemClickListener(listener);
        mapView.setSearchListClickHandler(listener);
	}

	public void setSectionAdapter(CompositeListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	/**
	 * The header is removed on entering search and added back on leaving, so InviteActivity calls
	 * this only when the mode actually changes.
	 */
	public void setupSearchView(boolean searchMode) {
		if (searchMode) {
			searchCancel.setVisibility(View.VISIBLE);
			searchEdit.setFocusableInTouchMode(true);
			searchEdit.requestFocus();
			searchEdit.setFocusable(true);		
			searchUnderline
					.setBackgroundColor(context.getResources().getColor(R.color.cc_invite_search_underline_active));
			if (headerView != null) {
				listView.removeHeaderView(headerView);
			}
		} else {
			setKeyboardVisible(false);
			setEmptyTextVisible(false);
			searchEdit.setFocusableInTouchMode(false);
			searchEdit.setFocusable(false);
			searchEdit.clearFocus();
			// Clearing the text also fires the text-change listener set in setClickListener.
			searchEdit.setText("");
			searchUnderline.setBackgroundColor(context.getResources().getColor(
					R.color.cc_invite_search_underline_hint));
			if (headerView != null) {
				listView.addHeaderView(headerView);
			}
			
			if (searchCancel != null) {
				searchCancel.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Counts views in the picked-member strip rather than selectedMembers, so ids chosen without a
	 * cached contact are not counted. Zero disables the counter except in room creation, where it
	 * stays enabled. Example: two picks in INVITE_MEMBER give the invite label formatted with 2,
	 * enabled.
	 */
	public final void updateCount() {
		int mapCount = mapView.getViewCount();
		
		countText.setText(String.format(doneFormat, mapCount));
		if (mapCount <= 0  && mode != InviteType.CREATE_ROOM) {
			countText.setEnabled(false);
		} else {
			countText.setEnabled(true);
		}
	}

    final void setKeyboardVisible(boolean visible) {
        if (visible) {
        	inputMethodManager.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
        } else {
        	inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }

    final void setEmptyTextVisible(boolean visible) {
        if (searchEmptyText != null) {
	        searchEmptyText.setVisibility(visible? View.VISIBLE: View.GONE);
        }
    }

	/**
	 * Inflates one strip entry with the profile image and the name, using a fallback string when
	 * the name is null. It is keyed by user id so removeMemberView can find it, and the strip
	 * becomes visible once it holds a view.
	 */
	public final void addMemberView(ChatInfo userInfo) {
		
        View conf_sub_user_view = LayoutInflater.from(context)
                .inflate(R.layout.conference_members_item, mapView, false);

        ImageView user_image = (ImageView) conf_sub_user_view
                .findViewById(R.id.conference_member_image);
        ImageLoader.getInstance().loadProfileImage(userInfo.getId(), user_image);

        TextView user_name = (TextView) conf_sub_user_view
                .findViewById(R.id.conference_member_name);
        user_name.setSingleLine();
        user_name.setEllipsize(TextUtils.TruncateAt.END);
        String tmp = userInfo.getName();
        if (tmp == null) {
            user_name.setText(context.getString(R.string.conf_user_unknown));
        } else {
            user_name.setText(tmp);
        }
        mapView.putView(userInfo.getId(), conf_sub_user_view);

        if (mapView.getVisibility() != View.VISIBLE
                && mapView.getViewCount() > 0) {
            mapView.setVisibility(View.VISIBLE);
        }

	}

    public final void removeMemberView( String userId ) {
        mapView.removeItemView(userId);
        // When the last entry goes the strip is hidden, because the animation listener sets it
        // GONE as the animation starts; the animation and its listener are built once and reused.
        if (mapView.getVisibility() == View.VISIBLE && mapView.getViewCount() == 0) {
            if (hideAnimation == null) {
                hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_bottom_down);
                hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                	
                	@Override
                    public final void onAnimationStart(final Animation animation) {
                		mapView.setVisibility(View.GONE);
                    }
                    
                    @Override
                    public final void onAnimationRepeat(final Animation animation) {
                    }
                    
                    public final void onAnimationEnd(final Animation animation) {
                    }
                });
            }
            mapView.startAnimation(hideAnimation);
        }
    }
    
    /**
     * When enabled, shows the empty view and hides the invite panel and search bar; when disabled,
     * does the reverse.
     */
    public void setEmptyViewMode(boolean enabled) {
        if (invitePanel != null) {
	        invitePanel.setVisibility(enabled? GONE: VISIBLE);
        }
        if (searchBar != null) {
	        searchBar.setVisibility(enabled? GONE: VISIBLE);
        }
        if (emptyView != null) {
	        emptyView.setVisibility(enabled? VISIBLE: GONE);
        }

    }
}
