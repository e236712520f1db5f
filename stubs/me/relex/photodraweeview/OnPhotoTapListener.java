/*
 * Stand-in for the photodraweeview library's listener, which no registry serves: written from the
 * app's callers only.
 */
package me.relex.photodraweeview;

import android.view.View;

public interface OnPhotoTapListener {
    /**
     * @param x the tap's distance from the view's left edge, as a fraction of its width
     * @param y the tap's distance from the top edge, as a fraction of its height
     */
    void onPhotoTap(View view, float x, float y);
}
