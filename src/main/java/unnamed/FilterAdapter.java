/*
 * Builds the rows of the horizontal filter strip, one row per FilterType in declaration order.
 * Ordinary types use the item layout: its thumbnail is sized from the media item's ratio and
 * filled by the processor, and the selected type is highlighted. LINECAMERA uses its own layout,
 * which shows a camera icon, a banner chosen by bannerMode, or nothing. Every thumbnail handed to
 * the processor goes into loadedViews, so the owner's listeners can later free those bitmaps
 * together. The padding rules at the end give the first and last rows their edge gaps.
 */
package unnamed;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashSet;

import jp.quatenex.gallery.android.model.ThumbnailSize;

final class FilterAdapter extends BaseAdapter {
    private final FilterView owner;
    /**
     * Holds each thumbnail ImageView that applyFilter has filled. Being a set, a rebound view is
     * kept once. FilterView, FilterRefresher and DataChangedListener pass it to releaseBitmaps.
     */
    public HashSet loadedViews = new HashSet();

    FilterAdapter(FilterView owner) {
        this.owner = owner;
    }

    /**
     * Position doubles as the FilterType ordinal. getItemViewType gives 1 for LINECAMERA and 0
     * otherwise.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        FilterViewHolder viewHolder = null;
        View view = convertView;
        int filterViewType = this.getItemViewType(position);
        // A recycled row first has its old thumbnail bitmap freed, before it is rebound or
        // replaced.
        if (convertView != null) {
            viewHolder = (FilterViewHolder) convertView.getTag();
            ImageViewHelper.releaseBitmap(viewHolder.thumbImage);
        }
        // BaseAdapter reports a single view type unless getViewTypeCount is overridden, so a
        // recycled row may come from the other layout. FilterItemHolder extends FilterViewHolder,
        // so the last test holds for every recycled type-0 row, which means a type-0 row is always
        // inflated fresh. A type-1 row reuses convertView only when its holder is not a
        // FilterItemHolder.
        if (convertView == null
                || (1 == filterViewType && viewHolder instanceof FilterItemHolder)
                || (filterViewType == 0 && viewHolder instanceof FilterViewHolder)) {
            if (filterViewType == 0) {
                view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.gallery_filter_item_layout, null);
                FilterItemHolder filterItemHolder = new FilterItemHolder(this.owner);
                filterItemHolder.itemLayout = view.findViewById(ViewIds.filter_item_layout);
                filterItemHolder.thumbImage = (ImageView) view.findViewById(ViewIds.thumb_filter_image);
                filterItemHolder.thumbBg = (ImageView) view.findViewById(ViewIds.thumb_filter_bg);
                filterItemHolder.titleText = (TextView) view.findViewById(ViewIds.title_text);
                view.setTag(filterItemHolder);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.gallery_filter_linecamera_layout, null);
                FilterViewHolder linecameraViewHolder = new FilterViewHolder(this.owner);
                linecameraViewHolder.baseLayout = (LinearLayout) view.findViewById(ViewIds.base);
                linecameraViewHolder.thumbImage = (ImageView) view.findViewById(ViewIds.thumb_filter_image);
                linecameraViewHolder.descText = (TextView) view.findViewById(ViewIds.linecamera_desc_txt);
                view.setTag(linecameraViewHolder);
            }
        }
        // Row n shows values()[n], e.g. position 0 is values()[0].
        FilterType filterType = FilterType.values()[position];
        if (filterViewType == 0) {
            FilterItemHolder holder = (FilterItemHolder) view.getTag();
            ThumbnailSize size = this.owner.mediaItem.getRatioType().getThumbnailSize();
            ImageView image = holder.thumbImage;
            // The frame is never narrower than 36 dp. With paddedWidth 40 px and dpToPx(36) = 54
            // px, the frame is 54 px wide, while the image keeps the ratio's width and height.
            int width = Math.max(size.paddedWidth, DimensUtil.dpToPx(36.0F));
            holder.itemLayout.getLayoutParams().width = width;
            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
            layoutParams.height = size.height;
            layoutParams.width = size.width;
            layoutParams = holder.thumbBg.getLayoutParams();
            layoutParams.height = size.paddedHeight;
            layoutParams.width = size.paddedWidth;
            // applyFilter does nothing until the processor has an original bitmap. The view is
            // recorded even then.
            this.owner.processor.applyFilter(holder.thumbImage, filterType);
            this.loadedViews.add(holder.thumbImage);
            // Only the selectedFilter row gets the selected state; rebinding a row clears any
            // stale selection.
            if (this.owner.selectedFilter == filterType) {
                holder.thumbBg.setSelected(true);
                holder.titleText.setSelected(true);
            } else {
                holder.thumbBg.setSelected(false);
                holder.titleText.setSelected(false);
            }
            holder.titleText.setText(filterType.nameResId);
        } else {
            FilterViewHolder info = (FilterViewHolder) view.getTag();
            // With the camera entry disabled, the row stays in the list but its base layout is
            // hidden.
            if (this.owner.lineCameraEnabled) {
                if (this.owner.isLineCameraInstalled()) {
                    info.thumbImage.setImageResource(DrawableIds.gallery_ic_camera_aillis);
                    // Unit 0 is COMPLEX_UNIT_PX, so the pixel value from dpToPx is used as is.
                    info.descText.setTextSize(0, DimensUtil.dpToPx(13.33F));
                    info.descText.setVisibility(View.GONE);
                } else {
                    // Only banner modes 0, 1 and 2 set the image and text; any other value leaves
                    // the row as inflated.
                    switch (this.owner.bannerMode) {
                        case 0:
                            info.thumbImage.setImageResource(DrawableIds.photoview_filter_banner01);
                            info.descText.setVisibility(View.VISIBLE);
                            info.descText.setText(StringResourceIds.gallery_linecamera_morefilters);
                            info.descText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
                            break;
                        case 1:
                            info.thumbImage.setImageResource(DrawableIds.photoview_filter_banner02);
                            info.descText.setVisibility(View.VISIBLE);
                            info.descText.setText(StringResourceIds.gallery_linecamera_stamps);
                            info.descText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
                            break;
                        case 2:
                            info.thumbImage.setImageResource(DrawableIds.photoview_filter_banner03);
                            info.descText.setVisibility(View.VISIBLE);
                            info.descText.setText(StringResourceIds.gallery_linecamera_frames);
                            info.descText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
                            break;
                    }
                }
            } else {
                info.baseLayout.setVisibility(View.GONE);
            }
        }

        // With the camera entry enabled, it is the last row, so the gap to the right edge is split
        // across the last two rows. For a count of 10, row 8 gets itemGap on the left and
        // lastItemGap on the right, and row 9 gets only lastItemGap on the right.
        if (this.owner.lineCameraEnabled) {
            if (position == 0) {
                view.setPadding(this.owner.firstItemGap, 0, 0, 0);
            } else if (position == this.getCount() - 2) {
                view.setPadding(this.owner.itemGap, 0, this.owner.lastItemGap, 0);
            } else if (position == this.getCount() - 1) {
                view.setPadding(0, 0, this.owner.lastItemGap, 0);
            } else {
                view.setPadding(this.owner.itemGap, 0, 0, 0);
            }
        } else {
            // Without the camera entry, the last row's right padding reuses firstItemGap, so both
            // ends of the strip match.
            if (position == 0) {
                view.setPadding(this.owner.firstItemGap, 0, 0, 0);
            } else if (position == this.getCount() - 1) {
                view.setPadding(0, 0, this.owner.firstItemGap, 0);
            } else {
                view.setPadding(this.owner.itemGap, 0, 0, 0);
            }
        }

        return view;
    }

    /**
     * One row for every FilterType, LINECAMERA included, whether or not the camera entry is
     * enabled.
     */
    public final int getCount() {
        return FilterType.values().length;
    }

    public final long getItemId(int position) {
        return 0;
    }

    public final Object getItem(int position) {
        return null;
    }

    public final int getItemViewType(int position) {
        return FilterType.values()[position] == FilterType.LINECAMERA ? 1 : 0;
    }
}
