/*
 * Wraps a WebView so that one listener hears page start, finish, load errors and downloads, with a
 * file name guessed for each download. A page's file input starts a chooser from the given
 * activity. The page's callback waits in fileCallback until that activity forwards its result to
 * onActivityResult. setListener installs the clients, so events reach the listener only after it
 * has run. The host activity also forwards back presses and destroy to this view.
 */
package me.miritix.libs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView that reports its page loads, load errors and downloads to one Listener, and answers a
 * page's file input with a chooser started from the activity given to setListener.
 */
public class AdvancedWebView extends WebView {

    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String userAgent, String contentDisposition,
                                 long contentLength, String mimetype, String filename);

        void onExternalPageRequest(String url);
    }

    // Request code of the file chooser, matched in onActivityResult
    private static final int REQUEST_CODE_FILE_PICKER = 51426;

    private ValueCallback<Uri[]> fileCallback;

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Activity activity, Listener listener) {
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                listener.onPageStarted(url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onPageFinished(url);
            }

            // The newer overload hands main frame errors on to this one
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                listener.onPageError(errorCode, description, failingUrl);
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // A second chooser that opens before a result arrives replaces the waiting
                // callback.
                fileCallback = callback;
                activity.startActivityForResult(Intent.createChooser(params.createIntent(), null), REQUEST_CODE_FILE_PICKER);
                // Returning true tells the WebView that the callback will be answered, which
                // onActivityResult does.
                return true;
            }
        });

        // The lambda receives mimetype before contentLength; the listener takes them the other way
        // round.
        setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) ->
                listener.onDownloadRequested(url, userAgent, contentDisposition, contentLength, mimetype,
                        URLUtil.guessFileName(url, contentDisposition, mimetype)));
    }

    /**
     * Hands the file picked for a page's file input back to the page; a cancelled pick gives it none.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE_FILE_PICKER || fileCallback == null)
            return;
        // parseResult gives null for a cancelled pick. Clearing the field afterwards means each
        // callback is answered only once.
        fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
        fileCallback = null;
    }

    /**
     * @return true when the page has no history left, so the activity may go back; else the view
     * went back one page
     */
    public boolean onBackPressed() {
        if (canGoBack()) {
            goBack();
            return false;
        }
        return true;
    }

    public void onDestroy() {
        destroy();
    }
}
