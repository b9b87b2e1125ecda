package jp.quatenex.line.android.common.theme;

import android.view.View;

import java.util.Map;

import unnamed.ViewIds;

/**
 * The theme of the library screens. A theme is a package the messenger offers; where it offers
 * none, as here, the default theme applies: views keep the look of their layouts and resources,
 * and no view has theme resources, so each caller falls back to its own.
 */
public final class ThemeManager
{
    public static final String DEFAULT_THEME_NAME = "default";

    private static ThemeManager instance;

    private ThemeManager()
    {
    }

    public static synchronized ThemeManager getInstance()
    {
        if (instance == null)
        {
            instance = new ThemeManager();
        }
        return instance;
    }

    public String getThemeName()
    {
        return DEFAULT_THEME_NAME;
    }

    /** Applies the key's resources to the view; false when the theme has none for it. */
    public static boolean applyTheme(View view, ThemeKey key)
    {
        return applyThemeResource(view, key, view.getId());
    }

    /** Applies the key's base resources to the view; false when the theme has none. */
    public static boolean applyBaseTheme(View view, ThemeKey key)
    {
        return applyThemeResource(view, key, ViewIds.root_view_id);
    }

    /** Applies what the theme gives under the key for the id; the default theme gives nothing. */
    public static boolean applyThemeResource(View view, ThemeKey key, int id)
    {
        return getThemeResources(key, id) != null;
    }

    /** The theme's colours for the id under the key by resource type; null in the default theme. */
    public static Map<ThemeResourceType, Integer> getThemeResources(ThemeKey key, int id)
    {
        return null;
    }
}
