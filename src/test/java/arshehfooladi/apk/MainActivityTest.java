/*
 * Robolectric tests for the launcher and the settings page that drive them as a user would:
 * tapping tiles by title, clicking radio buttons, answering dialogs and reading bound RecyclerView
 * rows. AppStart and ScreensTest share these static helpers to launch the activity and tap tiles.
 * Several tests store prefs before launching, since the launcher reads settings only in onCreate.
 */
package arshehfooladi.apk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import arshehfooladi.apk.pages.ConfigsPage;
import me.miritix.libs.Prefs;
import me.miritix.libs.ViewTreeHelper;
import me.miritix.libs.activity.ImageViewer;

/**
 * The 2000dp tall screen lets all five rows be laid out, so findViewHolderForAdapterPosition finds
 * each one instead of returning null.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MainActivityTest {

    static MainActivity launch() {
        // setup runs create, start, resume and the rest of the startup steps, so rows and tiles
        // are bound when it returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static RecyclerView content(MainActivity activity) {
        // The list is the first child of the content container, not the container itself.
        return (RecyclerView) ((ViewGroup) activity.findViewById(R.id.content)).getChildAt(0);
    }

    static View row(MainActivity activity, int position) {
        // Throws NullPointerException if that position has no laid-out holder.
        return content(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    static float textSizeSp(TextView view) {
        // Pixels divided by scaledDensity give sp, so the results compare directly with the sizes
        // given to TextStyle.
        return view.getTextSize() / view.getResources().getDisplayMetrics().scaledDensity;
    }

    static void tap(MainActivity activity, int titleRes) {
        tap(activity, activity.getString(titleRes));
    }

    /**
     * Clicks every tile whose text equals title exactly. A title that matches nothing clicks
     * nothing and fails no assertion.
     */
    static void tap(MainActivity activity, String title) {
        ViewGroup tiles = activity.findViewById(R.id.actions);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (((TextView) tiles.getChildAt(i)).getText().toString().equals(title))
                tiles.getChildAt(i).performClick();
        }
    }

    static boolean highlighted(TextView view) {
        CharSequence text = view.getText();
        // Any ForegroundColorSpan counts as a highlight, whatever its color or range.
        return text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class).length > 0;
    }

    @Test
    public void pageBindsTextAndImageRows() {
        // Stored before launch because the launcher reads it only in onCreate. Small takes 2 sp
        // off row 0's 18.
        new Prefs(RuntimeEnvironment.getApplication()).putInt("conf_text_size", ConfigsPage.textSizeSmall);
        MainActivity activity = launch();

        TextView first = row(activity, 0).findViewById(R.id.text);
        assertEquals(activity.getString(R.string.page_text_1), first.getText().toString());
        assertEquals(Typeface.BOLD, first.getTypeface().getStyle());
        assertNotEquals(0, first.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);
        assertEquals(activity.getColor(R.color.text_accent), first.getCurrentTextColor());
        assertEquals(18 - 2, textSizeSp(first), 0.01);
        // Row 4 is the third text, which is styled DIRECTION_RTL.
        assertEquals(View.LAYOUT_DIRECTION_RTL, row(activity, 4).findViewById(R.id.text).getLayoutDirection());

        View image = row(activity, 1);
        // Image rows use the same row layout with its text view hidden.
        assertEquals(View.GONE, image.findViewById(R.id.text).getVisibility());
        assertEquals(View.VISIBLE, image.findViewById(R.id.image).getVisibility());

        // A recycled row loses the underline and direction of the texts it showed before
        RecyclerView content = content(activity);
        RecyclerView.ViewHolder recycled = content.findViewHolderForAdapterPosition(0);
        // Binding position 4 into row 0's holder must clear the underline row 0 had. Binding
        // position 2, which is DIRECTION_DEFAULT, must then drop the RTL that position 4 set.
        content.getAdapter().onBindViewHolder(recycled, 4);
        assertEquals(0, first.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);
        content.getAdapter().onBindViewHolder(recycled, 2);
        assertEquals(View.LAYOUT_DIRECTION_LTR, first.getLayoutDirection());
    }

    @Test
    public void tapOnImageOpensViewerWithThePageImages() {
        MainActivity activity = launch();
        View photo = row(activity, 3).findViewById(R.id.image);
        long now = SystemClock.uptimeMillis();
        // A down and an up at one point, 50 ms apart, make a single tap.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewer.class.getName(), started.getComponent().getClassName());
        // Row 3 holds the second image, so the viewer opens at photo_beam with both page images in
        // page order.
        assertEquals(R.drawable.photo_beam, started.getIntExtra("resId", 0));
        assertArrayEquals(new int[]{R.drawable.photo_furnace, R.drawable.photo_beam}, started.getIntArrayExtra("list"));
    }

    @Test
    public void settingsTileOpensConfigsPage() {
        MainActivity activity = launch();
        tap(activity, R.string.action_settings);
        assertEquals(ConfigsPage.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsChosenShowOnTheLauncher() {
        ConfigsPage page = Robolectric.buildActivity(ConfigsPage.class).setup().get();
        ((RadioGroup) page.findViewById(R.id.text_sizes)).getChildAt(3).performClick();
        ((RadioGroup) page.findViewById(R.id.fonts)).getChildAt(2).performClick();
        // Clicking the fourth size button and the third font button stored textSizeBigger and font
        // position 2 at once.
        Prefs prefs = new Prefs(page);
        assertEquals(ConfigsPage.textSizeBigger, prefs.getInt("conf_text_size"));
        assertEquals(2, prefs.getInt("conf_font_pos"));
        // A fresh page must start with the stored choice checked, the button at index 3.
        page = Robolectric.buildActivity(ConfigsPage.class).setup().get();
        assertEquals(3, ((RadioGroup) page.findViewById(R.id.text_sizes)).indexOfChild(
                page.findViewById(((RadioGroup) page.findViewById(R.id.text_sizes)).getCheckedRadioButtonId())));

        MainActivity activity = launch();
        TextView text = row(activity, 2).findViewById(R.id.text);
        // Bigger adds 6 sp to row 2's 16, and font position 2 is dejavu_mono.
        assertEquals(16 + 6, textSizeSp(text), 0.01);
        assertSame(ResourcesCompat.getFont(activity, ConfigsPage.fontIds.get(2)), text.getTypeface());
    }

    @Test
    public void searchListsResultsAndOpensThePageHighlighted() {
        MainActivity activity = launch();
        tap(activity, R.string.action_search);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("a");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog's button posts its work, so the looper is idled before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.search_short), ShadowToast.getTextOfLatestToast());

        tap(activity, R.string.action_search);
        ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("carbon");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog results = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(results).getItems();
        assertEquals(1, items.length);
        assertTrue(items[0].toString().startsWith(activity.getString(R.string.page_title)));
        shadowOf(results).clickOnItem(0);

        Intent page = shadowOf(activity).getNextStartedActivity();
        // The started intent carries the word, so this second launcher highlights row 0.
        activity = Robolectric.buildActivity(MainActivity.class, page).setup().get();
        assertTrue(highlighted(row(activity, 0).findViewById(R.id.text)));
    }

    @Test
    public void shareTextHoldsThePage() {
        MainActivity activity = launch();
        tap(activity, R.string.action_share_text);
        // The send intent is wrapped in a chooser and travels in EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The title and the first and last texts must all be in what was collected from the
        // content view.
        assertTrue(text.contains(activity.getString(R.string.page_title)));
        assertTrue(text.contains(activity.getString(R.string.page_text_1)));
        assertTrue(text.contains(activity.getString(R.string.page_text_3)));
    }

    @Test
    public void screenHelpersReverseTilesAndHighlightJustifiedText() {
        MainActivity activity = launch();
        // Checks the result of fixFlexDirection, and that highlight also reaches the intro text
        // outside the list.
        assertEquals(FlexDirection.ROW_REVERSE, ((FlexboxLayout) activity.findViewById(R.id.actions)).getFlexDirection());
        TextView intro = activity.findViewById(R.id.intro);
        new ViewTreeHelper(intro).highlight("steel");
        assertTrue(highlighted(intro));
    }

    @Test
    public void prefsWriteAtOnceAndRemoveOnlyTheirValue() {
        // Two separate launches read one default SharedPreferences, so values written through one
        // Prefs are seen through the other.
        Prefs prefs = new Prefs(launch());
        prefs.putBoolean("seen", true);
        prefs.addToStringSet("words", "steel");
        prefs.addToStringSet("words", "iron");
        prefs.removeFromStringSet("words", "steel");
        SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(launch());
        assertTrue(stored.getBoolean("seen", false));
        // Removing steel must leave only iron in the stored set.
        assertEquals(Collections.singleton("iron"), stored.getStringSet("words", null));
    }
}
