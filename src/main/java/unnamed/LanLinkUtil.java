/*
 * Routes link strings to their targets: http and https links go to an external viewer activity,
 * market links to the com.android.vending package, intent: links to the activity they describe,
 * and LAN-scheme links to board screens or the app link handler. parseLanScheme splits a LAN url
 * into a host keyword and a query, and handleLanLink picks the action from the host.
 * loadWhitelistedUrl loads an https page into a WebView only when its host is on the board allow
 * list, first setting a cookie on that host with device and app details.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebView;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import jp.quatenex.common.android.notice.board.BoardConfig;
import jp.quatenex.common.android.notice.board.BoardManager;

/**
 * Utility class that handles http, market and LAN scheme links.
 */
public final class LanLinkUtil {
    /**
     * Mutable statics compared case-insensitively: lanScheme is both the scheme isLanUri accepts
     * and the prefix parseLanScheme strips, and the keywords are compared with the host part of a
     * LAN url, so reassigning one changes routing everywhere.
     */
    public static String lanScheme = "LAN";
    public static String marketKeyword = "market";
    public static String browserKeyword = "browser";
    public static String userInfoKeyword = "lanuserinfo";
    public static String closeKeyword = "close";
    public static String boardKeyword = "board";
    public static String webviewKeyword = "webview";

    private static LanLog logger = new LanLog("LAN-LanLinkUtil");

    public static boolean openHttpLink(final Context context, final String mobile) {
        if (StringUtils.isEmpty(mobile)) {
            return false;
        }

        final Uri uri = Uri.parse(mobile);

        final String scheme = uri.getScheme();
        // Any other scheme, or none as in a relative string, makes the method return false.
        final boolean httpOrHttps = (scheme != null && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")));

        if (httpOrHttps) {
            startBrowserIntent(context, uri);
            return true;
        }

        return false;
    }

    public static boolean handleLanLink(final Context context, final String mobile) {
        if (StringUtils.isEmpty(mobile)) {
            return false;
        }

        final Uri uri = Uri.parse(mobile);

        if (isLanUri(uri)) {
            final HostQueryPair pair = parseLanScheme(mobile);
            if (pair == null) {
                logger.debug("LanSchmePair null url:" + mobile);
                return true;
            }

            if (isBrowserKeyword(pair.host)) {
                sendToBrowser(context, pair.query);
            } else if (boardKeyword.equalsIgnoreCase(pair.host)) {
                final String query = pair.query;
                if (StringUtils.isEmpty(query)) {
                    logger.debug("query is null.");
                } else {
                    final String[] splitQuery = query.split("&");
                    if (splitQuery.length == 1) {
                        BoardManager.openBoardList(splitQuery[0]);
                    } else if (splitQuery.length == 2) {
                        BoardManager.openDocument(splitQuery[0], splitQuery[1]);
                    }
                }
            } else {
                // Every other host, including the webview, close and lanuserinfo keywords, is
                // passed on as the url rebuilt by pair.toUrl.
                notifyLineNotice(pair.toUrl());
            }
            // true means the link had the LAN scheme and was consumed, whether or not an action
            // ran.
            return true;
        }
        return false;
    }

    public static boolean openGooglePlay(final Context context, final String marketUri) {
        if (StringUtils.isEmpty(marketUri)) {
            return false;
        }

        final String googlePlayOnly = "googleplay";
        // A market link is handled here only when the configured market code is "googleplay" in
        // any case; otherwise the method returns false.
        if (!googlePlayOnly.equalsIgnoreCase(LineConfig.getMarketCode())) {
            return false;
        }

        final Uri uri = Uri.parse(marketUri);

        final String marketHeader = marketKeyword;
        final String scheme = uri.getScheme();
        final boolean market = (scheme != null && scheme.equalsIgnoreCase(marketHeader));

        if (market && hasGooglePlay(context)) {
            // 직접 구글플레이 어플리케이션으로 시작.
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Pinning the package sends the link to that app alone; hasGooglePlay has already
            // confirmed the package is installed.
            intent.setPackage("com.android.vending");
            // NEW_TASK lets this start from a non-activity context such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }

        return false;
    }

    private static boolean hasGooglePlay(final Context context) {
        if (context == null) {
            return false;
        }

        final PackageManager pm = context.getPackageManager();
        try {
            // Only existence matters; the lookup throws NameNotFoundException when the package is
            // not installed.
            pm.getApplicationInfo("com.android.vending", PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void sendToBrowser(final Context context, final String url) {
        logger.debug("sendToBrowser url:" + url);

        if (StringUtils.isEmpty(url)) {
            return;
        }

        startBrowserIntent(context, Uri.parse(url));
    }

    /**
     * Failures to start, such as no activity able to view the uri, are logged instead of thrown,
     * so openHttpLink still returns true in that case.
     */
    private static void startBrowserIntent(final Context context, final Uri uri) {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (final Exception e) {
            logger.error("sendToBrowser error", e);
        }
    }

    /**
     * Without NEW_TASK the new activity joins the caller's task, which normally needs an activity
     * context; otherwise startActivity throws and the error is only logged.
     */
    public static void sendToBrowserInCurrentTask(final Context context, final String url) {
        logger.debug("sendToBrowserInCurrentTask url:" + url);

        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        } catch (final Exception e) {
            logger.error("sendToBrowserInCurrentTask error", e);
        }
    }

    public static void notifyLineNotice(final String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }

        // With no handler registered, the url is dropped after logging.
        if (LineConfig.getAppLinkHandler() != null) {
            LineConfig.getAppLinkHandler().onReceiveAppLink(url);
        } else {
            logger.debug("LineNoticeListener null");
        }
    }

    public static void loadWhitelistedUrl(final WebView webView, final String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();

        // Non-https urls are never loaded and never given the cookie.
        if ("https".equalsIgnoreCase(scheme)) {
            String host = uri.getHost();
            boolean forWhitelist = false;

            // The url's host must equal some allowed entry's host, ignoring case; a subdomain of
            // an allowed host does not match.
            for (final Object item : BoardConfig.getAllowedHosts()) {
                if (isWhitelistedHost((String) item, host)) {
                    forWhitelist = true;
                    break;
                }
            }

            if (!forWhitelist) {
                logger.debug("whitelist not contain " + url);
                return;
            }

            String domain = uri.getHost();

            StringBuilder builder = new StringBuilder();
            String moduleVer = DeviceInfo.getModuleVersion();
            String appId = LineConfig.getAppId();
            String appVersion = DeviceInfo.getAppVersion();
            appVersion = VersionUtil.truncateVersion(appVersion, 3);
            String platform = "android";
            String platformVer = DeviceInfo.getPlatformVersion();
            platformVer = VersionUtil.truncateVersion(platformVer, 2);
            String device = DeviceInfo.getDeviceModel();
            String marketId = LineConfig.getMarketCode();
            String language = LineConfig.getLanguage();
            String country = LineConfig.getCountry();
            String userId = LineConfig.getUserKey();

            builder.append("moduleVer:").append(moduleVer).append(",")
                    .append("appId:").append(appId).append(",")
                    .append("appVer:").append(appVersion).append(",")
                    .append("platform:").append(platform).append(",")
                    .append("platformVer:").append(platformVer).append(",")
                    .append("device:").append(device).append(",")
                    .append("marketId:").append(marketId).append(",")
                    .append("language:").append(language).append(",")
                    .append("country:").append(country).append(",")
                    .append("userId:").append(userId);

            // URL-encoding turns the ',' and ':' separators into %-escapes, so the whole string
            // can be a single cookie value.
            String base64 = URLEncoder.encode(builder.toString());

            Map<String, String> cookieMap = new HashMap<String, String>();

            cookieMap.put("LANUSERINFO", base64);
            // The cookie is set, marked secure, on the page's host before loadUrl, so the first
            // request already carries it.
            NoticeCookieManager.setCookies(domain, cookieMap);
            logger.debug("setCookieNLoadUrl " + url);

            webView.loadUrl(url);
        } else {
            logger.debug("uri scheme is not https!!");
        }
    }

    private static boolean isWhitelistedHost(final String entry, final String host) {
        if (StringUtils.isEmpty(entry) || StringUtils.isEmpty(host)) {
            return false;
        }

        final String entryHost = Uri.parse(entry.contains("://") ? entry : "https://" + entry).getHost();
        return host.equalsIgnoreCase(entryHost);
    }

    public static boolean isHttpUri(Uri uri) {
        final String scheme = uri.getScheme();
        return (scheme != null && scheme.equalsIgnoreCase("http"));
    }

    public static boolean isHttpsUri(Uri uri) {
        final String scheme = uri.getScheme();
        return (scheme != null && scheme.equalsIgnoreCase("https"));
    }

    public static boolean isMarketUri(Uri uri) {
        final String scheme = uri.getScheme();
        return (scheme != null && scheme.equalsIgnoreCase("market"));
    }

    public static boolean isLanUri(Uri uri) {

        final String scheme = uri.getScheme();
        return (scheme != null && scheme.equalsIgnoreCase(lanScheme));
    }

    public static boolean isIntentUri(Uri uri) {
        final String scheme = uri.getScheme();
        return (scheme != null && scheme.equalsIgnoreCase("intent"));
    }

    /**
     * Starts the activity an "intent:" url describes; failures to parse or launch are logged.
     */
    public static void openIntentUri(final Context context, final String url) {
        // Adding BROWSABLE and clearing the component and selector means the url cannot name a
        // specific target; only activities that accept the browsable category and match the
        // intent's other fields can receive it.
        try {
            final Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            context.startActivity(intent);
        } catch (final Exception e) {
            logger.error("openIntentUri error", e);
        }
    }

    public static boolean isWebViewKeyword(String keyword) {
        return webviewKeyword.equalsIgnoreCase(keyword);
    }

    public static boolean isBrowserKeyword(String keyword) {
        return browserKeyword.equalsIgnoreCase(keyword);
    }

    public static boolean isUserInfoKeyword(String keyword) {
        return userInfoKeyword.equalsIgnoreCase(keyword);
    }

    public static boolean isCloseKeyword(String keyword) {
        return closeKeyword.equalsIgnoreCase(keyword);
    }

    /*
     * Splits a "LAN://host?query" url into its host and query parts.
     */
    public static HostQueryPair parseLanScheme(String url) {

        logger.debug("getLanSchemePair " + url);
        if (StringUtils.isEmpty(url)) {
            logger.debug("url empty");
            return null;
        }

        final String lanHeader = lanScheme + "://";
        final int lanHeaderLen = lanHeader.length();
        final int urlLen = url.length();
        if (urlLen < lanHeaderLen) {
            logger.debug("url len less than scheme");
            return null;
        }

        final String urlHeader = url.substring(0, lanHeaderLen);
        final String urlContents = url.substring(lanHeaderLen);
        if (!lanHeader.equalsIgnoreCase(urlHeader)) {
            logger.debug("it's not lan scheme " + urlHeader);
            return null;
        }

        HostQueryPair pair = new HostQueryPair();

        final int queryPos = urlContents.indexOf("?");

        if (queryPos < 0) {
            pair.host = urlContents;
        } else {
            pair.host = urlContents.substring(0, queryPos);
            // If '?' is the last character, the query becomes an empty string.
            if (urlContents.length() > queryPos) {
                pair.query = urlContents.substring(queryPos + 1);
            }
            logger.debug(pair.toString());
        }

        return pair;
    }

}
