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

import unnamed.BoardInfo;
import unnamed.DensityUtil;
import unnamed.DeviceInfo;
import unnamed.HostQueryPair;
import unnamed.LanLinkUtil;
import unnamed.LanLog;
import unnamed.LineConfig;
import unnamed.NoticeCookieManager;
import unnamed.PopupResourceLoader;
import unnamed.ServerUrls;
import unnamed.VersionUtil;

public final class NoticeBoardController {

    private LanLog logger = new LanLog("LAN-Board");

    Activity activity;
    protected BoardInfo boardData;
    protected LinearLayout rootLayout;
    protected WebView webView;
    protected WebViewErrorView errorView;
    protected WebViewClient webViewClient;

    public NoticeBoardController(Activity activity) {

        this.activity = activity;
    }

    public final BoardInfo loadBoardData() {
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

        NoticeCookieManager.createCookieSyncManager(activity);

        if (rootLayout == null) {
            createRootLayout();
            addTitleBar(rootLayout);
            initWebView(rootLayout);
        }

        activity.setContentView(rootLayout);

        String url = "";
        if (category.equals("help"))
        {
            url = ServerUrls.getHelpUrl(boardData.pcView);
        }
        else if (category.equals("terms"))
        {
            url = ServerUrls.getTermsUrl(documentId);
        }
        else
        {
            url = ServerUrls.getDocumentUrl(category);
        }

        StringBuilder params = new StringBuilder("?");
        params.append(formatParam("lang", LineConfig.getLanguage())).append("&").append(formatParam("country", LineConfig.getCountry())).append("&").append(formatParam("platformVer", VersionUtil.truncateVersion(DeviceInfo.getPlatformVersion(), 2))).append("&").append(formatParam("appVer", VersionUtil.truncateVersion(DeviceInfo.getAppVersion(), 3))).append("&").append(formatParam("device", DeviceInfo.getDeviceModel())).append("&").append(formatParam("userHash", ServerUrls.getUserHash()));

        if (LineConfig.isNewly())
            params.append("&").append(formatParam("isNewly", "true"));

        if (openType == 0) {
            params.append("&").append(formatParam("size", new StringBuilder().append(boardData.listSize).toString())).append("&").append(formatParam("newTerm", new StringBuilder().append(boardData.newMarkTerm).toString()));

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
        final CookieSyncManager cookieSyncManager = NoticeCookieManager.getCookieSyncManager();
        if (cookieSyncManager != null)
            cookieSyncManager.startSync();

        webView.resumeTimers();
    }

    public final void destroy() {
        if (webView != null)
            webView.destroy();
        webView = null;
        rootLayout = null;

        logger.debug("onDestroy");
    }

    public final boolean goBackIfPossible() {
        boolean isBack = false;
        if (webView.canGoBack()) {
            errorView.setVisibility(View.GONE);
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
        String title = boardData.headerTitle;
        int titleResId = boardData.headerResId;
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
            titleBg = PopupResourceLoader.loadDrawable(activity, "images/img_topbar_bg.9.png");

        RelativeLayout.LayoutParams bgLp = new RelativeLayout.LayoutParams(-1, DensityUtil.dpToPx(activity, 42.67D));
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
        logger.debug("onPageStarted : " + url);
    }

    public final void logPageFinished(String url) {
        logger.debug("onPageFinished : " + url);
    }

    public final boolean handleUrl(WebView view, String url) {
        boolean isLoaded = true;

        logger.debug("shouldOverrideUrlLoading : " + url);

        if (LanLinkUtil.isHttpUri(Uri.parse(url)) || LanLinkUtil.isHttpsUri(Uri.parse(url)))
        {
            isLoaded = false;
        }
        else {

            HostQueryPair result;
            if (LanLinkUtil.isMarketUri(Uri.parse(url))) {
                LanLinkUtil.openGooglePlay(view.getContext(), url);
            }
            else if (LanLinkUtil.isIntentUri(Uri.parse(url))) {
                LanLinkUtil.openIntentUri(view.getContext(), url);
            }
            else if (LanLinkUtil.isLanUri(Uri.parse(url))) {
                result = LanLinkUtil.parseLanScheme(url);

                if (result == null) {
                    logger.debug("LanSchmePair null url:" + url);
                }
                else if (LanLinkUtil.isBrowserKeyword(result.host)) {
                    LanLinkUtil.sendToBrowser(view.getContext(), result.query);
                }
                else if (LanLinkUtil.isWebViewKeyword(result.host)) {
                    LanLinkUtil.loadWhitelistedUrl(view, result.query);
                }
                else if (LanLinkUtil.isCloseKeyword(result.host)) {
                    activity.finish();
                }
                else
                {
                    LanLinkUtil.notifyLineNotice(result.toUrl());
                }
            }
            else {
                LanLinkUtil.notifyLineNotice(url);
            }
        }
        return isLoaded;
    }

    public final void showError(int errorCode, String description, String failingUrl) {
        logger.debug("onReceivedError : " + errorCode + " " + description + " url:" + failingUrl);
        errorView.setVisibility(View.VISIBLE);
    }

    private static void appendExtraParams(StringBuilder url) {
        Map<String, String> extraParams = LineConfig.getExtraParams();
        if (extraParams != null) {
            String key;
            for (Iterator<String> iterator = extraParams.keySet().iterator(); iterator.hasNext(); ) {
                key = iterator.next();
                url.append("&").append(formatParam(key, extraParams.get(key)));
            }
        }
    }

    private static String formatParam(String name, String value) {
        return name + "=" + Uri.encode(value);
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
				errorView.setVisibility(View.GONE);
			}
        });
        errorView.setVisibility(View.GONE);

        rootLayout.addView(layout, flp);
    }
}
