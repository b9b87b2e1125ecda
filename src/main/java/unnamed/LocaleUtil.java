/*
 * Builds short language tags and country codes from a Locale, using the default locale when given
 * null.
 */
package unnamed;

import java.util.Locale;

public final class LocaleUtil {

    public static String getLanguageTag(final Locale locale) {
        final Locale l = locale == null ? Locale.getDefault() : locale;
        if (l == null) {
            return "";
        }

        String lang = l.getLanguage();
        if (StringUtils.isEmpty(lang)) {
            return "";
        }

        // Java reports Indonesian with the legacy code "in"; the tag uses "id".
        if ("in".equals(lang)) {
            lang = "id";
        }

        String script = null;
        // Chinese gets a script suffix from the country: an empty country or CN gives "zh-Hans",
        // and any other, e.g. TW, gives "zh-Hant". Other languages drop the country, so en_US
        // gives "en".
        if ("zh".equals(lang)) {
            final String country = l.getCountry();
            if (StringUtils.isEmpty(country) || Locale.SIMPLIFIED_CHINESE.getCountry().equals(country)) {
                script = "Hans";
            } else {
                script = "Hant";
            }
        }

        if (StringUtils.isEmpty(lang)) {
            return "";
        }

        final StringBuilder builder = new StringBuilder(10);
        builder.append(lang);
        if (StringUtils.isNotEmpty(script)) {
            builder.append('-').append(script);
        }

        return builder.toString();
    }

    public static String getCountryCode(final Locale locale) {
        final Locale l = (locale == null ? Locale.getDefault() : locale);
        return l.getCountry();
    }
}
