/*
 * Shows a web page inside the app in one WebView, configured by the launching intent. onCreate
 * sets up the WebView once, then loadIntent applies the per-launch extras and loads the URL;
 * onNewIntent runs loadIntent again for a later launch. The WebViewClient keeps http/https links
 * in this view and hands other schemes to other apps. The two clients share the progress bar, and
 * they set the title unless useFixedTitle is on. historyBack from the latest intent decides
 * whether Back walks the page history, and onDestroy detaches both clients before destroying the
 * view.
 */
package com.calnora.mall.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.TextUtil;

/**
 * In-app web page, opened by banners, agreements, "about us" and the webview deep link
 * (BaseIntentUtils). Extras:
 * <ul>
 * <li>{@link #EXTRA_URL} the page to load;</li>
 * <li>{@link #EXTRA_TITLE} the title, shown when {@link #EXTRA_SHOW_TITLE} is true; otherwise the
 * page's own title is shown once it arrives;</li>
 * <li>{@link #EXTRA_TOOLBAR} "0" hides the title bar;</li>
 * <li>{@link #EXTRA_ACCELERATE} "1" turns on hardware acceleration, "0" draws in software;</li>
 * <li>{@link #EXTRA_ZOOM} "1" allows pinch zoom;</li>
 * <li>"goback" "0" makes Back close the screen instead of going back in the page history.</li>
 * </ul>
 */
public class ZooerBrowserActivity extends BaseActivity {

    public static final String EXTRA_URL = "com.calnora.mall.BROWSER_URL";
    public static final String EXTRA_TITLE = "com.calnora.amll.activity.title";
    public static final String EXTRA_SHOW_TITLE = "com.calnora.mall.activity.showTitle";
    public static final String EXTRA_TOOLBAR = "com.calnora.mall.activity.BROWSER_TOOLBAR";
    public static final String EXTRA_ACCELERATE = "com.calnora.mall.activity.BROWSER_ACCELERATE";
    public static final String EXTRA_ZOOM = "com.calnora.mall.activity.BROWSER_ZOOM";
    public static final String EXTRA_GOBACK = "goback";

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Set by each loadIntent; while true, onReceivedTitle leaves the title from the intent in
     * place.
     */
    private boolean useFixedTitle;
    /**
     * True unless the latest intent had "goback" "0"; onBackPressed reads it.
     */
    private boolean historyBack = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zooer_browser);
        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        initWebView();
        loadIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The deep link starts this screen SINGLE_TOP, so a second link arrives here.
        setIntent(intent);
        // Every extra is read again, so a setting missing from the new intent falls back to its
        // default, except the layer type, which keeps its last value.
        loadIntent(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // These settings hold for the life of the view; only zoom and layer type change per intent
        // in loadIntent.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView not to load the URL itself; web links are
                // loaded into this same view, so they join its history for Back.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                }
                // tel:, mailto:, app links and the like go to whatever app handles them.
                try {
                    // If no app handles the scheme, the exception is caught and the current page
                    // stays.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar appears at the start of each page; onProgressChanged hides it again once
                // progress reaches 100.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // An empty page title never replaces the current one.
                if (!useFixedTitle && !TextUtil.isEmpty(title)) {
                    setTitle(title);
                }
            }
        });
    }

    private void loadIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String url = intent.getStringExtra(EXTRA_URL);
        String title = intent.getStringExtra(EXTRA_TITLE);
        // A fixed title needs both the show-title extra (a missing extra counts as true) and a
        // non-empty title; for example, show-title false with title "Help" gives a blank title
        // until the page reports its own.
        useFixedTitle = intent.getBooleanExtra(EXTRA_SHOW_TITLE, true) && !TextUtil.isEmpty(title);
        setTitle(useFixedTitle ? title : "");
        // The title bar is shown for any value but "0", including a missing extra.
        showTitle(!"0".equals(intent.getStringExtra(EXTRA_TOOLBAR)));

        String accelerate = intent.getStringExtra(EXTRA_ACCELERATE);
        // Any other value, or none, leaves the layer type as it already was.
        if ("1".equals(accelerate)) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if ("0".equals(accelerate)) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        boolean zoom = "1".equals(intent.getStringExtra(EXTRA_ZOOM));
        webView.getSettings().setSupportZoom(zoom);
        webView.getSettings().setBuiltInZoomControls(zoom);
        // The on-screen zoom buttons are always hidden; only pinch zoom is switched.
        webView.getSettings().setDisplayZoomControls(false);
        historyBack = !"0".equals(intent.getStringExtra(EXTRA_GOBACK));

        // This check runs after all settings, so a new intent with no URL closes the screen even
        // if a page is already showing.
        if (TextUtil.isEmpty(url)) {
            // Nothing to show: a banner or link without an address.
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // With "goback" "0", or with no earlier page, Back falls through to the activity and
        // closes the screen.
        if (historyBack && webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        // The WebView is paused before the activity here, and resumed after it in onResume.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The clients are cleared before destroy so that no late callback touches the progress
            // bar or title of the finished activity.
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
        }
        super.onDestroy();
    }
}
