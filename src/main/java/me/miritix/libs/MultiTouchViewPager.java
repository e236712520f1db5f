package me.miritix.libs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * For fix the issue of view pager and zooming images
 */
public class MultiTouchViewPager extends ViewPager {

    private boolean interceptDisallowed = false;


    public MultiTouchViewPager(Context context) {
        super(context);
    }

    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * When two or more fingers are down and a child has disallowed interception, interception is
     * allowed for this one dispatch only. This lets the pager's own gesture handling see the
     * event, and then the child's request is restored.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Let multi-finger gestures through even when a child disallowed interception
        if (ev.getPointerCount() > 1 && interceptDisallowed) {
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(ev);
            // Puts back the child's earlier request. The false call above also overwrote
            // interceptDisallowed, and this call resets it to true.
            requestDisallowInterceptTouchEvent(true);
            return handled;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }


    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Remember the last request so dispatchTouchEvent can restore it
        interceptDisallowed = disallowIntercept;
        // The parent chain still gets the request, so ancestors behave as they would without this
        // override.
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

}
