package jp.quatenex.common.android.notice.board;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.Map;

import jp.quatenex.common.android.notice.notification.view.WebViewErrorView;

import unnamed.Api;
import unnamed.Board;
import unnamed.ContextHolder;
import unnamed.CookieHelper;
import unnamed.Dimens;
import unnamed.DeviceInfo;
import unnamed.LinkOpener;
import unnamed.Logger;
import unnamed.ResourceLoader;
import unnamed.SchemePair;
import unnamed.VersionFormatter;

public final class NoticeBoardController {

    private Logger logger = new Logger("LAN-Board");

    Activity activity;
    protected Board boardData;
    protected LinearLayout rootLayout;
    protected WebView webView;
    protected WebViewErrorView errorView;
    protected WebViewClient webViewClient;

    public NoticeBoardController(Activity activity) {

        this.activity = activity;
    }

    public final Board loadBoardData() {
        boardData = BoardManager.getBoard(activity.getIntent().getExtras().getString("category"));
        return boardData;
    }

    public final void setWebViewClient(WebViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }

    public final void loadContent() {
        int orientation = BoardConfig.getOrientation();
        if ((orientation == 0) || (orientation == 1)) {
            activity.setRequestedOrientation(orientation);
        }

        int openType = activity.getIntent().getExtras().getInt("openType", 0);
        String category = activity.getIntent().getExtras().getString("category");
        String documentId = activity.getIntent().getExtras().getString("documentId");
        long timestamp = activity.getIntent().getExtras().getLong("timestamp", 0L);

        if (boardData == null)
            boardData = BoardManager.getBoard(category);

        CookieHelper.attachCookieSync(activity);

        if (rootLayout == null) {
            createRootLayout();
            addTitleBar(rootLayout);
            initWebView(rootLayout);
        }

        activity.setContentView(rootLayout);

        String url = "";
        if (category.equals("help"))
        {
            url = Api.getPageUrl(boardData.helpId);
        }
        else if (category.equals("terms"))
        {
            url = Api.getTermsUrl(documentId);
        }
        else
        {
            url = Api.getPageUrl(category);
        }

        StringBuilder params = new StringBuilder("?");
        params.append(formatParam("lang", ContextHolder.getLanguage())).append("&").append(formatParam("country", ContextHolder.getCountry())).append("&").append(formatParam("platformVer", VersionFormatter.formatVersion(DeviceInfo.getOsVersion(), 2))).append("&").append(formatParam("appVer", VersionFormatter.formatVersion(DeviceInfo.getAppVersion(), 3))).append("&").append(formatParam("device", DeviceInfo.getDeviceModel())).append("&").append(formatParam("userHash", Api.getUserHash()));

        if (ContextHolder.isNewlyInstalled())
            params.append("&").append(formatParam("isNewly", "true"));

        if (openType == 0) {
            params.append("&").append(formatParam("size", new StringBuilder().append(boardData.size).toString())).append("&").append(formatParam("newTerm", new StringBuilder().append(boardData.newTerm).toString()));

            if (timestamp != 0L)
                params.append("&").append(formatParam("timestamp", String.valueOf(timestamp)));
        }
        else if (category.equals("help"))
        {
            params.append("&").append(formatParam("contentId", documentId));
        }
        else
        {
            params.append("&").append(formatParam("documentId", documentId));
        }

        appendExtraParams(params);

        String finalUrl = url + params.toString();
        webView.loadUrl(finalUrl);
     }

    public final void resume() {
        final CookieSyncManager cookieSyncManager = CookieHelper.getCookieSyncManager();
        if (cookieSyncManager != null)
            cookieSyncManager.startSync();

        webView.resumeTimers();
    }

    public final void destroy() {
        webView = null;
        rootLayout = null;

        logger.log("onDestroy");
    }

    public final boolean goBackIfPossible() {
        boolean isBack = false;
        if (webView.canGoBack()) {
            errorView.setVisibility(8);
            webView.goBack();
            isBack = true;
        }
        return isBack;
    }

    public final LinearLayout createRootLayout() {
        rootLayout = new LinearLayout(activity);
        rootLayout.setOrientation(1);
        return rootLayout;
    }

    public final void attachWebView() {
        initWebView(rootLayout);
    }

    public final void addTitleBar(LinearLayout rootLayout) {
        String title = boardData.title;
        int titleResId = boardData.titleResId;
        Drawable titleBg = null;

        if (titleResId != 0) {
            try {
                titleBg = activity.getResources().getDrawable(titleResId);
            }
            catch (Resources.NotFoundException e)
            {
                titleBg = null;
            }
        }

        if (titleBg == null)
            titleBg = ResourceLoader.loadAsset(activity, "images/img_topbar_bg.9.png");

        RelativeLayout.LayoutParams bgLp = new RelativeLayout.LayoutParams(-1, Dimens.dpToPx(activity, 42.67D));
        RelativeLayout layout = new RelativeLayout(activity);
        layout.setBackgroundDrawable(titleBg);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(13);

        TextView textView = new TextView(activity);
        textView.setText(title);
        textView.setTextSize(18.67F);
        textView.setTextColor((Color.parseColor("#ffffff")));
        textView.setTypeface(null, 1);
        textView.setShadowLayer(1.0F, 0.0F, 1.0F, Color.parseColor("#181E2A"));
        layout.addView(textView, params);

        rootLayout.addView(layout, bgLp);
    }

    public final void logPageStarted(String url) {
        logger.log("onPageStarted : " + url);
    }

    public final void logPageFinished(String url) {
        logger.log("onPageFinished : " + url);
    }

    public final boolean handleUrl(WebView view, String url) {
        boolean isLoaded = true;

        logger.log("shouldOverrideUrlLoading : " + url);

        if (LinkOpener.isInAppLink(Uri.parse(url)))
        {
            isLoaded = false;
        }
        else {

            SchemePair result;
            if (LinkOpener.isExternalLink(Uri.parse(url))) {
                LinkOpener.openExternal(view.getContext(), url);
            }
            else if (LinkOpener.isIntentLink(Uri.parse(url))) {
                LinkOpener.openIntent(view.getContext(), url);
            }
            else if (LinkOpener.isLanScheme(Uri.parse(url))) {
                result = LinkOpener.parseLanScheme(url);

                if (result == null) {
                    logger.log("LanSchmePair null url:" + url);
                }
                else if (LinkOpener.isExternalScheme(result.scheme)) {
                    LinkOpener.openExternal(view.getContext(), result.url);
                }
                else if (LinkOpener.isWebViewScheme(result.scheme)) {
                    LinkOpener.loadInWebView(view, result.url);
                }
                else if (LinkOpener.isFinishScheme(result.scheme)) {
                    activity.finish();
                }
                else
                {
                    LinkOpener.openUrl(result.toUrl());
                }
            }
            else {
                LinkOpener.openUrl(url);
            }
        }
        return isLoaded;
    }

    public final void showError(int errorCode, String description, String failingUrl) {
        logger.log("onReceivedError : " + errorCode + " " + description + " url:" + failingUrl);
        errorView.setVisibility(0);
    }

    private static void appendExtraParams(StringBuilder url) {
        Map<String, String> extraParams = ContextHolder.getExtraParams();
        if (extraParams != null) {
            String key;
            for (Iterator<String> iterator = extraParams.keySet().iterator(); iterator.hasNext(); ) {
                key = (String)iterator.next();
                url.append("&").append(formatParam(key, (String)extraParams.get(key)));
            }
        }
    }

    private static String formatParam(String name, String value) {
        return name + "=" + value;
    }

    private void initWebView(LinearLayout rootLayout) {
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(-1, -1);
        FrameLayout layout = new FrameLayout(activity);

        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new NoticeChromeClient(this));
        webView.setWebViewClient(webViewClient);
        webView.setScrollBarStyle(0);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
        layout.addView(webView, lp);

        errorView = new WebViewErrorView(activity);
        FrameLayout.LayoutParams errorLp = new FrameLayout.LayoutParams(-1, -1);
        layout.addView(errorView, errorLp);

        errorView.setReloadOnClickListener(new android.view.View.OnClickListener(){

			@Override
			public final void onClick (View v) {
				webView.reload();
				errorView.setVisibility(8);
			}
        });
        errorView.setVisibility(8);

        rootLayout.addView(layout, flp);
    }
}
