/*
 * Looks up UI strings from an Android-style strings.xml chosen by language, with built-in English
 * texts as a fallback. getString parses the chosen file into a static map and keeps it until the
 * current or default language reported by LineConfig changes. It picks the path through
 * getLanguageResourcePath and opens it with openNoticeResource. A key missing from the map gets a
 * hard-coded English text, or a single space when the key is unknown.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class NoticeStrings {
    /**
     * Cached name-to-text map, stored with the two languages it was built for; a null map forces a
     * reparse on the next call.
     */
    static HashMap stringMap = null;
    static String cachedDefaultLanguage = "";
    static String cachedLanguage = "";
    static final LanLog logger = new LanLog("LAN-NoticeLanguage");

    private static InputStream openNoticeResource(final String resourcePath) {
        // Paths are relative to LineConfig's resource path; a failed open is logged and returns
        // null.
        final String languageXmlFileName = LineConfig.getResourcePath() + resourcePath;
        InputStream is = null;

        try {
            is = LineConfig.openResourceStream(languageXmlFileName);
        } catch (final Exception e) {
            logger.error("getNoticeResourceAsStream " + languageXmlFileName, e);
        }

        return is;
    }

    // code name to path
    // en > languages/values
    // ko > languages/values-ko
    // unsupported > ""
    private static String getLanguageResourcePath(String languageCode) {
        logger.debug("getPathFromLanguageCode " + languageCode);

        String path = "";
        boolean isSupoorted = false;
        if (languageCode.equalsIgnoreCase("en")) {
            isSupoorted = true;
            languageCode = "";
        } else if (languageCode.equalsIgnoreCase("zh-Hans")) { // zh-CN
            languageCode = "zh-rCN";
            isSupoorted = true;
        } else if (languageCode.equalsIgnoreCase("zh-Hant")) { // zh-TW
            languageCode = "zh-rTW";
            isSupoorted = true;
        } else {
            // Matching ignores case, but the folder keeps the code as passed, so "KO" gives
            // languages/values-KO/strings.xml.
            if (languageCode.equalsIgnoreCase("ko")) {
                isSupoorted = true;
            } else if (languageCode.equalsIgnoreCase("ja")) {
                isSupoorted = true;
            } else if (languageCode.equalsIgnoreCase("es")) {
                isSupoorted = true;
            } else if (languageCode.equalsIgnoreCase("in")) {
                isSupoorted = true;
            } else if (languageCode.equalsIgnoreCase("th")) {
                isSupoorted = true;
            } else {
                languageCode = "";
            }
        }

        if (isSupoorted) {

            if (StringUtils.isNotEmpty(languageCode)) {
                path = "languages/values-" + languageCode + "/strings.xml";
            } else {
                path = "languages/values/strings.xml";
            }
        }

        return path;
    }

    public static String getString(final String key) {
        final String currentDefaultLanguage = LineConfig.getDefaultLanguage();
        final String currentLanguage = LineConfig.getLanguage();

        // A change in either language invalidates the cache, since the chosen file depends on
        // both.
        if (stringMap == null || !currentLanguage.equals(cachedLanguage) || !currentDefaultLanguage.equals(cachedDefaultLanguage)) {
            InputStream inputStream = null;
            HashMap newStringMap = null;

            try {
                // current language
                String path = getLanguageResourcePath(LineConfig.getLanguage());
                // Fallback order is the current language file, then the default language file,
                // then the base file; e.g. current "fr" with default "ko" loads values-ko.
                if (!StringUtils.isNotEmpty(path)) {
                    // default language
                    path = getLanguageResourcePath(LineConfig.getDefaultLanguage());
                    if (!StringUtils.isNotEmpty(path)) {
                        path = "languages/values/strings.xml";
                    }
                }

                logger.debug("getStringMapFromAsset " + path);
                inputStream = openNoticeResource(path);
                // A missing file leaves newStringMap null, so stringMap becomes null and the parse
                // is retried on every later call.
                if (inputStream == null) {
                    logger.debug("resource stream null");
                } else {
                    newStringMap = new HashMap();
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    factory.setNamespaceAware(true);
                    XmlPullParser xlp = factory.newPullParser();
                    xlp.setInput(inputStream, "UTF-8");

                    String name = "";
                    String tag = "";
                    String text = "";

                    while (xlp.getEventType() != XmlPullParser.END_DOCUMENT) {
                        // A start tag records the element and its name attribute; text is kept
                        // only inside a string element and only when it is non-empty.
                        if (xlp.getEventType() == XmlPullParser.START_TAG) {
                            tag = xlp.getName();
                            name = xlp.getAttributeValue(null, "name");
                        } else if (xlp.getEventType() == XmlPullParser.TEXT) {
                            if (tag.equals("string")) {
                                String pText = xlp.getText();
                                if (pText != null && pText.length() > 0) {
                                    text = pText;
                                }
                            }
                        } else if (xlp.getEventType() == XmlPullParser.END_TAG) {
                            if (name != null && name.length() > 0) {
                                // Literal backslash-n pairs in the file become the platform line
                                // separator, e.g. "a\nb" as written in the file becomes two lines.
                                text = text.replace("\\n", System.getProperty("line.separator"));
                                newStringMap.put(name, text);
                            }

                            name = "";
                            tag = "";
                            text = "";
                        }
                        xlp.next();
                    }

                    inputStream.close();
                }

                // The cache is replaced only after the parse completes; on a read or parse
                // exception the old map and languages stay, and the next call tries again.
                stringMap = newStringMap;
                cachedLanguage = currentLanguage;
                cachedDefaultLanguage = currentDefaultLanguage;
            } catch (final IOException e) {
                logger.error("setDefaultMap IOException " + currentLanguage, e);
            } catch (final XmlPullParserException e) {
                logger.error("setDefaultMap XmlPullParserException " + currentLanguage, e);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (final IOException e) {
                        logger.error("setDefaultMap close IOException " + currentLanguage, e);
                    }
                }
            }
        }

        String value = null;

        if (stringMap != null) {
            value = (String)stringMap.get(key);
            if (value != null) {
                return value;
            }
        }

        // Unknown keys return a single space rather than null, so callers always receive a
        // non-null string.
        value = " ";

        if (key.equals("ok")) {
            value = "OK";
        } else if (key.equals("close")) {
            value = "Close";
        } else if (key.equals("update")) {
            value = "Update";
        } else if (key.equals("terminate")) {
            value = "End";
        } else if (key.equals("do_not_show")) {
            value = "Don't show again";
        } else if (key.equals("go_link")) {
            value = "Check now";
        } else if (key.equals("later")) {
            value = "Later";
        } else if (key.equals("show_contents")) {
            value = "view";
        } else if (key.equals("board_title_notice")) {
            value = "Notices";
        } else if (key.equals("board_title_help")) {
            value = "Help";
        } else if (key.equals("board_title_terms_service")) {
            value = "Terms of Service";
        } else if (key.equals("board_title_legal_notice")) {
            value = "legal notices";
        }

        return value;
    }
}
