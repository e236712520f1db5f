package arshehfooladi.apk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import arshehfooladi.apk.pages.ConfigsPage;
import me.miritix.libs.Prefs;
import me.miritix.libs.activity.ImageViewer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MainActivityTest {

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static View row(MainActivity activity, int position) {
        RecyclerView content = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.content)).getChildAt(0);
        return content.findViewHolderForAdapterPosition(position).itemView;
    }

    static float textSizeSp(TextView view) {
        return view.getTextSize() / view.getResources().getDisplayMetrics().scaledDensity;
    }

    @Test
    public void pageBindsTextAndImageRows() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        new Prefs(activity).putInt("conf_text_size", ConfigsPage.textSizeSmall);
        activity = launch();

        TextView first = row(activity, 0).findViewById(R.id.text);
        assertEquals(activity.getString(R.string.page_text_1), first.getText().toString());
        assertEquals(Typeface.BOLD, first.getTypeface().getStyle());
        assertNotEquals(0, first.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);
        assertEquals(activity.getColor(R.color.text_accent), first.getCurrentTextColor());
        assertEquals(18 - 2, textSizeSp(first), 0.01);
        assertEquals(View.LAYOUT_DIRECTION_RTL, row(activity, 4).findViewById(R.id.text).getLayoutDirection());

        View image = row(activity, 1);
        assertEquals(View.GONE, image.findViewById(R.id.text).getVisibility());
        assertEquals(View.VISIBLE, image.findViewById(R.id.image).getVisibility());
    }

    @Test
    public void tapOnImageOpensViewerWithThePageImages() {
        MainActivity activity = launch();
        View photo = row(activity, 3).findViewById(R.id.image);
        long now = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewer.class.getName(), started.getComponent().getClassName());
        assertEquals(R.drawable.photo_beam, started.getIntExtra("resId", 0));
        assertArrayEquals(new int[]{R.drawable.photo_furnace, R.drawable.photo_beam}, started.getIntArrayExtra("list"));
    }
}
