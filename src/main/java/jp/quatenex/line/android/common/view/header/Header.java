/*
 * Implements a vertical header bar that inflates a fixed layout and exposes left, right and middle
 * buttons, a title with a count, and mute and more icons. The constructor reads XML attributes to
 * set the title, button labels or icons, the theme mode and the status bar color. It then applies
 * the theme and replays the stored button icons and highlight states so they match the final
 * style. Icons and button text are styled through ThemeManager using the barStyle and iconStyle
 * keys, unless defaultTheme is set. The small badges on each button show either a "new" dot or a
 * count, never both.
 */
package jp.quatenex.line.android.common.view.header;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

import jp.quatenex.line.android.common.theme.ThemeKey;
import jp.quatenex.line.android.common.theme.ThemeManager;
import jp.quatenex.line.android.common.theme.ThemeResourceType;
import jp.quatenex.line.android.common.view.TintImageView;

import unnamed.ColorResourceIds;
import unnamed.LayoutIds;
import unnamed.StringUtils;
import unnamed.AttrIds;
import unnamed.AccessibilityHelper;
import unnamed.ResourceResolver;
import unnamed.DimensUtil;
import unnamed.ViewIds;

public class Header extends LinearLayout {

    /**
     * Constructor
     *
     * @param context Context
     * @param attrs AttributeSet
     */
    public Header(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical orientation stacks the inflated layout's children, and the views looked up
        // below must exist in that layout because every field is final and used without null
        // checks.
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), LayoutIds.common_header, this);

        this.topLayout = findViewById(ViewIds.header_top_layout);
        this.leftButtonLayout = findViewById(ViewIds.header_left_button_layout);
        this.leftButton = findViewById(ViewIds.header_left_button);
        this.leftButtonText = (TextView) findViewById(ViewIds.header_left_button_text);
        this.leftButtonImg = (TintImageView)findViewById(ViewIds.header_left_button_img);
        this.leftNotiNew = findViewById(ViewIds.header_left_noti_new);
        this.leftNotiCount = (TextView)findViewById(ViewIds.header_left_noti_count);
        this.rightButtonLayout = findViewById(ViewIds.header_right_button_layout);
        this.rightButton = findViewById(ViewIds.header_right_button);
        this.rightButtonText = (TextView) findViewById(ViewIds.header_right_button_text);
        this.rightPreText = (TextView) findViewById(ViewIds.header_right_pretext);
        this.rightButtonImg = (TintImageView)findViewById(ViewIds.header_right_button_img);
        this.rightNotiNew = findViewById(ViewIds.header_right_noti_new);
        this.rightNotiCount = (TextView)findViewById(ViewIds.header_right_noti_count);
        this.middleButtonLayout = findViewById(ViewIds.header_middle_button_layout);
        this.middleButton = findViewById(ViewIds.header_middle_button);
        this.middleButtonText = (TextView) findViewById(ViewIds.header_middle_button_text);
        this.middleButtonImg = (TintImageView)findViewById(ViewIds.header_middle_button_img);
        this.middleNotiNew = findViewById(ViewIds.header_middle_noti_new);
        this.middleNotiCount = (TextView)findViewById(ViewIds.header_middle_noti_count);
        this.titleLeftImage = (ImageView) findViewById(ViewIds.header_title_left_image);
        this.titleText = (TextView) findViewById(ViewIds.header_title);
        this.titleCount = (TextView) findViewById(ViewIds.header_title_count);
        this.muteIcon = findViewById(ViewIds.header_mute_icon);
        this.moreIcon = (ImageView) findViewById(ViewIds.header_more_icon);
        // Attributes are read with a null namespace, so they match unprefixed names in the XML
        // tag; attrs is null when the one-argument constructor is used.
        if (attrs != null) {
            String titleId = attrs.getAttributeValue(null, "title");
            if (titleId != null) {
                setTitle(ResourceResolver.resolveStringResource(context, titleId));
            }
            // A right label wins over a right icon: the drawable attributes are read only when the
            // label is empty or missing.
            String rightLabelId = attrs.getAttributeValue(null, "right_button_label");
            if (StringUtils.isNotEmpty(rightLabelId)) {
                String labelText = ResourceResolver.resolveStringResource(context, rightLabelId);
                setRightButtonLabel(labelText);
            } else {
                // The -1 default means "attribute absent", and only positive ids are applied; the
                // "_without_theme" variant sets the raw drawable and skips theming.
                int iconId = attrs.getAttributeResourceValue(null, "right_button_drawable", -1);
                if (iconId > 0) {
                    setRightButtonIcon(iconId);
                } else {
                    iconId = attrs.getAttributeResourceValue(null, "right_button_drawable_without_theme", -1);
                    if (iconId > 0) {
                        setRightButtonIcon(iconId, false);
                    }
                }
            }
            String leftLabelId = attrs.getAttributeValue(null, "left_button_label");
            if (StringUtils.isNotEmpty(leftLabelId)) {
                // Unlike the right label, the left label string is passed to setLeftButtonLabel as
                // written, without going through ResourceResolver.
                String labelText = leftLabelId;
                setLeftButtonLabel(labelText);
            } else {
                int iconId = attrs.getAttributeResourceValue(null, "left_button_drawable", -1);
                if (iconId > 0) {
                    setLeftButtonIcon(iconId);
                }
            }

        }

        // Basic settings
        boolean defaultTheme = false;
        boolean white = false;

        if (attrs != null) {
            final Theme theme = context.getTheme();
            // The styled Header attributes are read first and the TypedArray is recycled in
            // finally; an unprefixed "white" attribute is also accepted as a fallback when the
            // styled value is false.
            TypedArray a = theme.obtainStyledAttributes(attrs, AttrIds.Header, 0, 0);
            try {
                defaultTheme = a.getBoolean(AttrIds.Header_default_theme, false);
                white = a.getBoolean(AttrIds.Header_white, false);
            } finally {
                a.recycle();
            }
            if (white == false) {
                white = attrs.getAttributeBooleanValue(null, "white", false);
            }
        }

        // defaultTheme takes precedence over white, and it applies the base theme with the
        // unchanged NAVIGATION_BAR key; white switches both keys to their white variants before
        // applying.
        if (defaultTheme) {
            this.defaultTheme = true;
            ThemeManager.applyBaseTheme(this, barStyle);
        } else {
            if (white) {
                barStyle = ThemeKey.NAVIGATION_BAR_WHITE;
                iconStyle = ThemeKey.NAVIGATION_BAR_WHITE_ICON;
                ThemeManager.applyBaseTheme(this, barStyle);
            } else {
                ThemeManager.applyTheme(this, barStyle);
            }
        }

        // The stored values are non-null only if a setter ran during attribute parsing. Calling
        // the setters again re-applies icons and text styling with the now-final defaultTheme,
        // barStyle and iconStyle.
        if (leftButtonIcon != null) {
            setLeftButtonIcon(leftButtonIcon);
        }
        if (rightButtonIcon != null) {
            setRightButtonIcon(rightButtonIcon, rightButtonIconThemed);
        }
        if (leftButtonHighLight != null) {
            setLeftButtonHighLight(leftButtonHighLight);
        }
        if (rightButtonHighLight != null) {
            setRightButtonHighLight(rightButtonHighLight);
        }


        // Determine status bar color
        int statusBarColor = -1;
        if (defaultTheme) {
            statusBarColor = context.getResources().getColor(ColorResourceIds.default_status_bar_bg);
        } else if (attrs != null) {
            String statusColor = attrs.getAttributeValue(null, "status_bar_color");
            if (statusColor != null) {
                statusBarColor = ResourceResolver.resolveColorResource(context, statusColor);
            }
        }

        // Set status bar color
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Without an explicit color the status bar takes the themed NAVIGATION_BAR background
            // on API 21 and above. If the theme map or its BG_COLOR entry is missing, it falls
            // back to default_status_bar_bg, overwriting the -1 set just before.
            if (statusBarColor == -1) {
                final Window window = activity.getWindow();
                if (activity != null && window != null && Build.VERSION.SDK_INT >= 21) {
                    Map<ThemeResourceType, Integer> barColorMap = ThemeManager.getThemeResources(ThemeKey.NAVIGATION_BAR, ViewIds.header_status_color);
                    if (barColorMap == null)
                        statusBarColor = -1;
                    else {
                        Integer bgColor = barColorMap.get(ThemeResourceType.BG_COLOR);
                        statusBarColor = bgColor == null ? -1 : bgColor;
                    }
                    if (barColorMap == null || barColorMap.get(ThemeResourceType.BG_COLOR) == null) {
                        statusBarColor = activity.getResources().getColor(ColorResourceIds.default_status_bar_bg);
                    }
                    DimensUtil.setStatusBarColor(window, statusBarColor);
                }
            } else {
                // An explicit color is applied directly, with no SDK check at this level.
                if (activity != null) {
                    DimensUtil.setStatusBarColor( activity.getWindow(), statusBarColor);
                }
            }
        }

    }

    public Header(Context context) {
        this(context, null);
    }

    /**
     * Shows the icon in place of any text, clears the content description and records the id so
     * the constructor can re-apply it after the theme is chosen.
     */
    public final void setLeftButtonIcon(final int resId) {
        leftButtonText.setVisibility(GONE);
        applyIcon(leftButtonImg, resId);
        setLeftButtonContentDescription(null);
        leftButtonImg.setVisibility(VISIBLE);
        showLeftButtonLayout();
        this.leftButtonIcon = resId;
    }

    /**
     * With defaultTheme the drawable is used as is. Otherwise a themed replacement under iconStyle
     * is tried first; if there is none, the bar theme is applied to the view and the plain
     * drawable is set. In both themed cases the tint is cleared to transparent.
     */
    private void applyIcon(TintImageView imageView, int resId) {
        if (this.defaultTheme) {
            imageView.setImageResource(resId);
        } else {
            if (ThemeManager.applyThemeResource(imageView, iconStyle, resId)) {
                imageView.setTintColor(Color.TRANSPARENT);
            } else {
                imageView.setTintColor(Color.TRANSPARENT);
                ThemeManager.applyTheme(imageView, barStyle);
                imageView.setImageResource(resId);
            }
        }
    }

    public final void setLeftButtonLabel(final int labelId) {
        setLeftButtonLabel(getContext().getString(labelId));
    }

    public final void setLeftButtonLabel(final String labelText) {
        setLeftButtonLabel(labelText, false);
    }

    public final void setLeftButtonPadding(final int leftPadding, final int rightPadding) {
        leftButton.setPadding(leftPadding, 0, rightPadding, 0);
    }

    /**
     * Shows the text and hides the icon; the highlight setter also re-applies the themed text
     * style. leftButtonIcon is not cleared here.
     */
    public final void setLeftButtonLabel(final String labelText, final boolean highLight) {
        setLeftButtonContentDescription(null);
        leftButtonText.setText(labelText);
        leftButtonText.setVisibility(VISIBLE);
        leftButtonImg.setVisibility(GONE);
        setLeftButtonHighLight(highLight);
        showLeftButtonLayout();
    }

    /**
     * An empty or null description clears the content description; otherwise it is set through
     * AccessibilityHelper.
     */
    public final void setLeftButtonContentDescription(final String description) {
        if (StringUtils.isNotEmpty(description)) {
            AccessibilityHelper.getInstance().setAccessibilityDescription(leftButtonLayout, description);
        } else {
            leftButtonLayout.setContentDescription(null);
        }
    }

    /**
     * The listener goes on the layout, so the whole button area including text, icon and badges is
     * clickable.
     */
    public final void setLeftButtonOnClickListener(final View.OnClickListener listener) {
        leftButtonLayout.setOnClickListener(listener);
    }

    /**
     * Hides the count badge first, so the "new" dot and the count are never shown together.
     */
    public final void setLeftButtonNotiNew(boolean visible) {
        leftNotiCount.setVisibility(View.GONE);
        if (visible) {
            leftNotiNew.setVisibility(View.VISIBLE);
        } else {
            leftNotiNew.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the dot first; a count of 42 shows "42", 1500 shows "999+", and 0 or a negative value
     * hides the badge.
     */
    public final void setLeftButtonNotiCount(int count) {
        leftNotiNew.setVisibility(View.GONE);
        if (count > 0) {
            leftNotiCount.setVisibility(View.VISIBLE);
            if (count > 999) {
                leftNotiCount.setText("999+");
            } else {
                leftNotiCount.setText(String.valueOf(count));
            }
        } else {
            leftNotiCount.setVisibility(View.GONE);
        }
    }

    /**
     * The themed text resource is re-applied before the typeface changes; the stored value lets
     * the constructor replay it once the final barStyle is known.
     */
    public final void setLeftButtonHighLight(boolean highLight) {
        if (!defaultTheme) {
            ThemeManager.applyThemeResource(leftButtonText, barStyle, ViewIds.header_left_button_text);
        }
        leftButtonText.setTypeface(null, highLight ? Typeface.BOLD : Typeface.NORMAL);
        this.leftButtonHighLight = highLight;
    }

    public final void setLeftButtonBackground(final int res) {
    }

    public final void setRightButtonIcon(int resId) {
        setRightButtonIcon(resId, true);
    }

    /**
     * With applyTheme false the raw drawable is set and the tint is left untouched. Both the id
     * and the flag are stored so the constructor can replay the icon in the same mode.
     */
    public final void setRightButtonIcon(final int resId, boolean applyTheme) {
        rightButtonText.setVisibility(GONE);
        if (applyTheme) {
            applyIcon(rightButtonImg, resId);
        } else {
            rightButtonImg.setImageResource(resId);
        }
        setRightButtonContentDescription(null);
        rightButtonImg.setVisibility(VISIBLE);
        showRightButtonLayout();
        this.rightButtonIcon = resId;
        this.rightButtonIconThemed = applyTheme;
    }

    /**
     * The icon is always themed; the pre-text view is shown only for a non-empty string and hidden
     * otherwise.
     */
    public final void setRightButtonPreTextAndIcon(final String pretext, final int resId) {
        setRightButtonIcon(resId);
        if (StringUtils.isNotEmpty(pretext)) {
            this.rightPreText.setText(pretext);
            this.rightPreText.setVisibility(VISIBLE);
        } else {
            this.rightPreText.setVisibility(GONE);
        }

    }

    /**
     * Resolves the string resource eagerly and delegates to the String overload, which sets no
     * highlight.
     */
    public final void setRightButtonLabel(int labelId) {
        setRightButtonLabel(getContext().getString(labelId));
    }

    public final void setRightButtonLabel(String labelText) {
        setRightButtonLabel(labelText, false);
    }

    /**
     * Mirrors the left label path: clears the description, swaps the icon for text and re-applies
     * the text style.
     */
    public final void setRightButtonLabel(String labelText, boolean highLight) {
        setRightButtonContentDescription(null);
        rightButtonText.setText(labelText);
        rightButtonText.setVisibility(VISIBLE);
        rightButtonImg.setVisibility(GONE);
        setRightButtonHighLight(highLight);
        showRightButtonLayout();
    }

    public final void setRightButtonContentDescription(String description) {
        if (StringUtils.isNotEmpty(description)) {
            AccessibilityHelper.getInstance().setAccessibilityDescription(rightButtonLayout, description);
        } else {
            rightButtonLayout.setContentDescription(null);
        }
    }

    public final void setRightButtonOnClickListener(OnClickListener listener) {
        rightButtonLayout.setOnClickListener(listener);
    }

    /**
     * The same exclusive dot-or-count rule as the left button.
     */
    public final void setRightButtonNotiNew(boolean visible) {
        rightNotiCount.setVisibility(View.GONE);
        if (visible) {
            rightNotiNew.setVisibility(View.VISIBLE);
        } else {
            rightNotiNew.setVisibility(View.GONE);
        }
    }

    /**
     * Counts above 999 are shown as "999+", and counts of zero or below hide the badge.
     */
    public final void setRightButtonNotiCount(int count) {
        rightNotiNew.setVisibility(View.GONE);
        if (count > 0) {
            rightNotiCount.setVisibility(View.VISIBLE);
            if (count > 999) {
                rightNotiCount.setText("999+");
            } else {
                rightNotiCount.setText(String.valueOf(count));
            }
        } else {
            rightNotiCount.setVisibility(View.GONE);
        }
    }

    /**
     * Skipped under defaultTheme so the layout's own text style stays in place.
     */
    public final void setRightButtonHighLight(boolean highLight) {
        if (!defaultTheme) {
            ThemeManager.applyThemeResource(rightButtonText, barStyle, ViewIds.header_right_button_text);
        }
        rightButtonText.setTypeface(null, highLight ? Typeface.BOLD : Typeface.NORMAL);
        this.rightButtonHighLight = highLight;
    }

    public final void setRightButtonBackground(final int res) {
    }

    /**
     * Makes the middle area visible and shows the text from a string resource id. Middle icons and
     * labels are not stored, so the constructor does not replay them.
     */
    public final void setMiddleButtonLabel(int labelId) {
        setMiddleButtonVisibility(true);
        setMiddleButtonContentDescription(null);
        middleButtonText.setVisibility(VISIBLE);
        middleButtonImg.setVisibility(GONE);
        middleButtonText.setText(labelId);
    }

    /**
     * Unlike the left and right buttons, the icon is applied after the visibility changes and its
     * id is not recorded.
     */
    public final void setMiddleButtonIcon(int resId) {
        setMiddleButtonVisibility(true);
        setMiddleButtonContentDescription(null);
        middleButtonText.setVisibility(GONE);
        middleButtonImg.setVisibility(VISIBLE);
        applyIcon(middleButtonImg, resId);
    }

    public final void setMiddleButtonNotiNew(boolean visible) {
        middleNotiCount.setVisibility(View.GONE);
        if (visible) {
            middleNotiNew.setVisibility(View.VISIBLE);
        } else {
            middleNotiNew.setVisibility(View.GONE);
        }
    }

    /**
     * The same 999+ cap and hide-on-nonpositive rule as the side buttons.
     */
    public final void setMiddleButtonNotiCount(int count) {
        middleNotiNew.setVisibility(View.GONE);
        if (count > 0) {
            middleNotiCount.setVisibility(View.VISIBLE);
            if (count > 999) {
                middleNotiCount.setText("999+");
            } else {
                middleNotiCount.setText(String.valueOf(count));
            }
        } else {
            middleNotiCount.setVisibility(View.GONE);
        }
    }

    public final void setMiddleButtonContentDescription(String description) {
        if (StringUtils.isNotEmpty(description)) {
            AccessibilityHelper.getInstance().setAccessibilityDescription(middleButtonLayout, description);
        } else {
            middleButtonLayout.setContentDescription(null);
        }
    }

    public final void setMiddleButtonOnClickListener(final View.OnClickListener listener) {
        middleButtonLayout.setOnClickListener(listener);
    }

    public final void setMiddleButtonVisibility(boolean isVisible) {
        middleButtonLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Resolves the resource only when a context is present; otherwise nothing changes.
     */
    public final void setTitle(int label) {
        if (getContext() != null) {
            setTitle(getContext().getString(label));
        }
    }

    /**
     * Sets the visible title and, when hosted in an Activity, also the Activity title; any
     * exception from the Activity call is swallowed so the header text is still updated.
     */
    public final void setTitle(String title) {
        titleText.setText(title);
        try {
            Context context = getContext();
            if (context != null) {
                if (context instanceof Activity) {
                    ((Activity)context).setTitle(title);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows "(3)" for a count of 3. A count of 0 is shown as "(0)" only when the zero flag is
     * Boolean.TRUE; a null flag counts as false. With the flag set, a negative count is also
     * shown, for example "(-2)".
     */
    public final void setTitleCount(int count) {
        if (count > 0 || (showTitleCountWhenZero != null && showTitleCountWhenZero == Boolean.TRUE)) {
            setTitleCountVisibility(VISIBLE);
            titleCount.setText("(" + count + ")");
        } else {
            setTitleCountVisibility(GONE);
        }
    }

    public final void setTitleCountVisibility(final int visibility) {
        titleCount.setVisibility(visibility);
    }

    public final void setMuteIconVisibility(final int visibility) {
        muteIcon.setVisibility(visibility);
    }

    public final void setMoreIconVisibility(final int visibility) {
        moreIcon.setVisibility(visibility);
    }

    /**
     * Tries a themed replacement under iconStyle unless defaultTheme is set, and falls back to the
     * plain drawable; the tint is not changed here.
     */
    public final void setMoreIcon(final int resId) {
        if (this.defaultTheme) {
            moreIcon.setImageResource(resId);
        } else {
            if (!ThemeManager.applyThemeResource(moreIcon, iconStyle, resId)) {
                moreIcon.setImageResource(resId);
            }
        }
    }

    public final void setMoreIconContentDescription(String description) {
        if (StringUtils.isNotEmpty(description)) {
            AccessibilityHelper.getInstance().setAccessibilityDescription(moreIcon, description);
        } else {
            moreIcon.setContentDescription(null);
        }
    }

    /**
     * The title listener is attached to topLayout, so the whole top row responds to the click.
     */
    public final void setTitleOnClickListener(final View.OnClickListener listener) {
        topLayout.setOnClickListener(listener);
    }

    public final void setRightButtonEnabled(boolean enabled) {
        rightButtonLayout.setEnabled(enabled);
    }

    public final void setRightButtonVisibility(final int visibility) {
        rightButtonLayout.setVisibility(visibility);
    }

    @Override
    public void setBackgroundColor(final int backgroundColor) {

        //background drawableを消す
        this.getChildAt(0).setBackgroundDrawable(null);
        leftButtonLayout.setBackgroundDrawable(null);
        rightButtonLayout.setBackgroundDrawable(null);

       super.setBackgroundColor(backgroundColor);
    }

    public void setBackGroundAlpha(int alpha) {
        // Needs the first child, leftButton and rightButton to still have backgrounds, because
        // getBackground() is dereferenced directly. setBackgroundColor removes the first child's
        // background. The alpha is the Drawable range 0 to 255, and topLayout loses its background
        // entirely.
        this.getChildAt(0).getBackground().setAlpha(alpha);
        topLayout.setBackgroundDrawable(null);

        leftButton.getBackground().setAlpha(alpha);
        rightButton.getBackground().setAlpha(alpha);

    }

    private final void showLeftButtonLayout() {
        leftButtonLayout.setVisibility(View.VISIBLE);
    }

    private final void showRightButtonLayout() {
        rightButtonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * null and false both hide a zero count in setTitleCount.
     */
    public void setShowTitleCountWhenCountIsZero(Boolean show) {
        showTitleCountWhenZero = show;
    }

    /**
     * Child views found once in the constructor from the inflated common_header layout; all are
     * final and assumed non-null.
     */
    private final View topLayout;
    private final View leftButtonLayout;
    private final View leftButton;
    private final TextView leftButtonText;
    private final TintImageView leftButtonImg;
    private final View leftNotiNew;
    private final TextView leftNotiCount;
    private final View rightButtonLayout;
    private final View rightButton;
    private final TextView rightButtonText;
    private final TextView rightPreText;
    private final TintImageView rightButtonImg;
    private final View rightNotiNew;
    private final TextView rightNotiCount;
    private final View middleButtonLayout;
    private final View middleButton;
    private final TextView middleButtonText;
    private final TintImageView middleButtonImg;
    private final View middleNotiNew;
    private final TextView middleNotiCount;
    private final ImageView titleLeftImage;
    private final TextView titleText;
    private final TextView titleCount;
    private final View muteIcon;
    private final ImageView moreIcon;

    /**
     * null means the setter never ran; the constructor uses these values to decide what to replay
     * after the theme is chosen.
     */
    private Integer leftButtonIcon = null;
    private Integer rightButtonIcon = null;
    /**
     * Defaults to true so a replayed right icon is themed unless it came from the "_without_theme"
     * attribute.
     */
    private boolean rightButtonIconThemed = true;
    private Boolean leftButtonHighLight = null;
    private Boolean rightButtonHighLight = null;
    private Boolean showTitleCountWhenZero;

    /**
     * When true, theming is skipped for icons and button text, and the base theme is applied once
     * in the constructor.
     */
    private boolean defaultTheme;
    /**
     * Default keys; the constructor switches both to their white variants when the white attribute
     * is set.
     */
    private ThemeKey barStyle = ThemeKey.NAVIGATION_BAR;
    private ThemeKey iconStyle = ThemeKey.NAVIGATION_BAR_ICON;

}
