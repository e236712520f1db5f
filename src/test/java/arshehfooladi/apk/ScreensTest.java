/*
 * Robolectric tests for the screens the launcher opens through IntentHelper: the image pager, the
 * in-app web page, the outside-browser fallback, the PDF viewer and the APK share. Each test makes
 * the IntentHelper call. startedActivity then pops the launcher's next started intent, checks its
 * target class and builds that activity from it, so the extras arrive as they would in the app.
 */
package arshehfooladi.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import me.miritix.libs.AdvancedWebView;
import me.miritix.libs.IntentHelper;
import me.miritix.libs.activity.ImageViewer;
import me.miritix.libs.activity.PdfViewer;
import me.miritix.libs.activity.Webview;
import me.relex.photodraweeview.PhotoDraweeView;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    // The screens are opened from the launcher, as the app opens them
    private final MainActivity launcher = MainActivityTest.launch();

    // Starts the activity that the last IntentHelper call asked for, with its extras
    private <T extends Activity> T startedActivity(Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so two calls in one test see two
        // different starts.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    @Test
    public void imageViewerOpensAtTheTappedImage() {
        int[] images = {R.drawable.photo_furnace, R.drawable.photo_beam};
        IntentHelper.openImageViewer(launcher, R.drawable.photo_beam, images);
        ImageViewer viewer = startedActivity(ImageViewer.class);
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Index 1 is photo_beam's place in images.
        assertEquals(1, pager.getCurrentItem());
        String pages = "";
        for (int i = 0; i < pager.getChildCount(); i++)
            pages += ((PhotoDraweeView) pager.getChildAt(i)).getController();
        for (int image : images)
            assertTrue(pages.contains("res:///" + image));
        // The indicator shows with two images and hides with one.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.indicator).getVisibility());

        IntentHelper.openImageViewer(launcher, R.drawable.photo_beam, new int[]{R.drawable.photo_beam});
        assertEquals(View.GONE, startedActivity(ImageViewer.class).findViewById(R.id.indicator).getVisibility());
    }

    @Test
    public void webPageShowsErrorPageAndGoesBackInHistory() {
        String url = launcher.getString(R.string.site_url);
        IntentHelper.openUrl(launcher, url, true);
        Webview activity = startedActivity(Webview.class);
        AdvancedWebView webView = activity.findViewById(R.id.webview_1);
        SwipeRefreshLayout loader = activity.findViewById(R.id.loader_webview_1);
        ShadowWebView shadow = shadowOf(webView);
        // In-app openUrl loads the URL straight into webview_1.
        assertEquals(url, shadow.getLastLoadedUrl());

        // The client callbacks are called by hand; no page really loads here.
        shadow.getWebViewClient().onPageStarted(webView, url, null);
        assertTrue(loader.isRefreshing());
        shadow.getWebViewClient().onReceivedError(webView, -2, "unreachable", url);
        // A load error swaps in the bundled error page and stops the refresh spinner.
        assertEquals("file:///android_asset/error.html", shadow.getLastLoadedUrl());
        assertFalse(loader.isRefreshing());

        shadow.getDownloadListener().onDownloadStart(url + "handbook.pdf", "", "", "application/pdf", 1378);
        // A download leaves the app as a view intent for the file URL.
        assertEquals(Uri.parse(url + "handbook.pdf"), shadowOf(activity).getNextStartedActivity().getData());

        shadow.setCanGoBack(true);
        // With history, back goes back one page and the activity stays open; without history, the
        // activity finishes.
        activity.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadow.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webPageOutsideWithNoAppShowsToast() {
        // Makes startActivity fail when no activity resolves, so openUrl with false has to show
        // its toast.
        shadowOf(launcher.getApplication()).checkActivities(true);
        IntentHelper.openUrl(launcher, launcher.getString(R.string.site_url), false);
        // The expected text starts with a space.
        assertEquals(" You don't have any application to open this action", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void protectedPdfReachesTheViewer() throws Exception {
        IntentHelper.openProtectedFile(launcher, launcher.getString(R.string.pdf_file), launcher.getString(R.string.pdf_password), PdfViewer.class);
        PdfViewer activity = startedActivity(PdfViewer.class);
        PDFView pdfView = activity.findViewById(R.id.pdfviewer);
        // load() ran: the library copied the asset to open it; pdfium has no native library
        // here, so decoding then ends in a load error, which recycles the view
        for (int i = 0; i < 100 && !pdfView.isRecycled(); i++) {
            // Up to 100 waits of 50 ms, five seconds in all, each followed by running the main
            // looper's queued work.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(pdfView.isRecycled());
        // The cached copy is named after the asset plus -pdfview.pdf.
        assertTrue(new File(activity.getCacheDir(), launcher.getString(R.string.pdf_file) + "-pdfview.pdf").length() > 0);
    }

    @Test
    public void shareAppOffersTheApkThroughTheProvider() {
        IntentHelper.shareApp(launcher);
        Intent send = shadowOf(launcher).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The URI comes from the app's content provider authority, and the read grant lets the
        // receiving app open it.
        assertEquals("arshehfooladi.apk.provider", stream.getAuthority());
        assertNotEquals(0, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
