/*
 * Root view of the edit screen. It inflates the layout and places a profile header (image, name
 * field, attendee counter) and a members section header above the member list. EditActivity uses
 * its helpers to bind the room, switch the header and image preview, and find the member behind a
 * tapped row. The click listener passed in handles the save button and the profile image, while
 * EditViewListener handles the name field and the reset button.
 */
package com.linecorp.conference.activity.edit;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.linecorp.conference.R;

import unnamed.CacheManager;
import unnamed.DefaultConnectionInfo;
import unnamed.ImageLoader;

public class EditView extends RelativeLayout {

    private ListView listView;
    View saveButton;

    private View profileHeader;
    private View sectionHeader;
    private View profileImageContainer;
    EditText nameEdit;
    private View resetButton;
    TextView attendeeCount;
    private ImageView profileImage;
    private View profileEditContainer;

    public EditView(Context context, android.view.View.OnClickListener clickListener) {
        super(context);
        inflate(context, R.layout.conference_edit_layout, this);
        setBackgroundColor(context.getResources().getColor(R.color.cc_default_background));
        listView = (ListView) findViewById(R.id.edit_conference_list);

        saveButton = findViewById(R.id.edit_conference_save);
        saveButton.setOnClickListener(clickListener);

        LayoutInflater inflater = LayoutInflater.from(context);
        profileHeader = inflater.inflate(R.layout.conference_profile, listView, false);
        // Both headers are added in the constructor, before setListAdapter is called, so list
        // positions 0 and 1 are always these two headers.
        listView.addHeaderView(profileHeader);

        sectionHeader = inflater.inflate(R.layout.conference_list_section, listView, false);
        ((TextView) sectionHeader.findViewById(R.id.invite_section_name)).setText(R.string.conf_edit_members);
        listView.addHeaderView(sectionHeader);

        profileImageContainer = findViewById(R.id.common_profile_image);
        nameEdit = (EditText) findViewById(R.id.common_profile_name);
        resetButton = findViewById(R.id.common_profile_reset);
        attendeeCount = (TextView) findViewById(R.id.common_profile_attendee);
        attendeeCount.setText(String.format("%d/%d", 0, 20));


        // A single EditViewListener handles editor actions, clicks and text changes for the name
        // field, and clicks on the reset button.
        EditViewListener viewHandler = new EditViewListener(this, context);
        nameEdit.setOnEditorActionListener(viewHandler);
        nameEdit.setOnClickListener(viewHandler);
        nameEdit.setFocusable(true);
        // IME_ACTION_DONE gives the keyboard a Done key, and its action reaches EditViewListener.
        nameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        nameEdit.addTextChangedListener(viewHandler);

        resetButton.setOnClickListener(viewHandler);
        profileImageContainer.setOnClickListener(clickListener);
        profileImage = (ImageView) profileImageContainer.findViewById(R.id.common_profile_imageView);
        profileEditContainer = findViewById(R.id.profile_edt);
    }

    public void setListAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public final void bindRoom(String roomId, String name, int count) {
        // getChat's result is used without a null check, so the room must be in CacheManager;
        // EditActivity calls this only after finding it there.
        String imageUrl = CacheManager.getInstance().getChat(roomId).getStatus();
        // The room status serves as the image URL: the cached image for roomId loads, and the edit
        // overlay shows, only if it is non-empty and not the literal "null".
        if (!TextUtils.isEmpty(imageUrl) && !TextUtils.equals(imageUrl, "null")) {
            ImageLoader.getInstance().loadCached(roomId, this.profileImage);
            profileEditContainer.setVisibility(View.VISIBLE);
        } else {
            profileEditContainer.setVisibility(View.INVISIBLE);
        }
        // Hides the members section header when there are no other members.
        if (count > 0) {
            sectionHeader.setVisibility(android.view.View.VISIBLE);
        } else {
            sectionHeader.setVisibility(android.view.View.GONE);
        }

        nameEdit.setText(name);
    }

    /**
     * Same rule as in bindRoom, applied again after a member is deleted.
     */
    public final void updateSectionVisibility(int count) {
        if (count > 0) {
            sectionHeader.setVisibility(android.view.View.VISIBLE);
        } else {
            sectionHeader.setVisibility(android.view.View.GONE);
        }
    }

    final void showProfileImage(String path) {
        if (path != null) {
            ImageLoader.getInstance().loadFromFile(path, this.profileImage);
            profileEditContainer.setVisibility(View.VISIBLE);
        } else {
            // Clearing the drawable makes hasProfileImage false, which shrinks the image menu to
            // one item.
            profileImage.setImageDrawable(null);
            profileEditContainer.setVisibility(View.INVISIBLE);
        }
    }

    public final boolean hasProfileImage() {
        return profileImage.getDrawable() != null;
    }

    public final DefaultConnectionInfo getMemberItemForView(View v) {
        DefaultConnectionInfo result = null;
        // getPositionForView returns -1 for views outside the list, which yields null.
        int position = listView.getPositionForView(v);
        if (position >= 0) {
            // With headers present, getAdapter returns a wrapper that counts them, so the first
            // member row is position 2 and maps to item 0 of the adapter passed to setListAdapter.
            ListAdapter adapter = listView.getAdapter();
          if (adapter != null) {
            result = (DefaultConnectionInfo) adapter.getItem(position);
          }
        }
        return result;
    }
}
