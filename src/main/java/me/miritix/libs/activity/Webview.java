/*
 * Shows one web page, given by the "url" extra, in an AdvancedWebView inside a pull-to-refresh
 * layout. The activity forwards its lifecycle, result and back events to the web view. As the web
 * view's listener, it receives page events back and uses them to start and stop the refresh
 * spinner. A load error swaps in a bundled error page. setupWebView runs in onCreate, before every
 * other callback here, because those callbacks dereference webView and refreshLayout.
 */
package me.miritix.libs.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import arshehfooladi.apk.R;

import me.miritix.libs.AdvancedWebView;

public class Webview extends AppCompatActivity implements AdvancedWebView.Listener {
    /**
     * Stays empty when the "url" extra is missing.
     */
    private String url = "";
    private AdvancedWebView webView = null;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);

        Intent intent = getIntent();
        if (intent.hasExtra("url")) {
            url = intent.getStringExtra("url");
        }

        setupWebView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Activity results are forwarded so that requests started from the web view receive their
        // answer.
        webView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPause() {
        // The web view is paused before the activity, which mirrors onResume, where it resumes
        // after.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        webView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A false result means the web view consumed the press itself. The activity then stays
        // open, and it closes only on true.
        if (!webView.onBackPressed())
            return;
        super.onBackPressed();
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        refreshLayout.setRefreshing(true);
    }

    /**
     * External page requests are ignored here.
     */
    @Override
    public void onExternalPageRequest(String url) {

    }

    @Override
    public void onPageFinished(String url) {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        // The failing page is replaced by the bundled error page. The spinner is stopped here as
        // well.
        webView.loadUrl("file:///android_asset/error.html");
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onDownloadRequested(String url, String userAgent, String contentDisposition,
                         long contentLength, String mimetype, String filename) {
        // A download produces no page, so the spinner is stopped before the URL is handed to
        // whatever app can view it.
        refreshLayout.setRefreshing(false);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    public void setupWebView() {
        webView = findViewById(R.id.webview_1);
        refreshLayout = findViewById(R.id.loader_webview_1);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloading the error page would only show it again, so a pull from it goes back
                // to the previous page instead.
                if (webView.getUrl().equals("file:///android_asset/error.html")) {
                    webView.goBack();
                } else {
                    webView.reload();
                }
            }
        });
        // The listener is registered before loadUrl, so the first page's start and finish events
        // already reach this activity.
        webView.setListener(this, this);
        webView.loadUrl(url);
    }
}
