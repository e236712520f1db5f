/*
 * Stand-in for the photodraweeview library's view, which no registry serves: a Fresco
 * SimpleDraweeView with the members the app calls, written from its callers only. It loads and
 * taps like the original; it does not zoom.
 */
package me.relex.photodraweeview;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class PhotoDraweeView extends SimpleDraweeView {

    private final GestureDetector detector;
    private OnPhotoTapListener photoTapListener;
    private int orientation;
    private int imageWidth;
    private int imageHeight;

    public PhotoDraweeView(Context context) {
        this(context, null);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (photoTapListener != null)
                    photoTapListener.onPhotoTap(PhotoDraweeView.this, e.getX() / getWidth(), e.getY() / getHeight());
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    /**
     * null leaves double taps unanswered
     */
    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        detector.setOnDoubleTapListener(listener);
    }

    public void setOrientation(int orientation) {
        // Stored and never read in this stub.
        this.orientation = orientation;
    }

    /**
     * Loads the image through a Fresco controller and keeps its size once it is decoded.
     */
    public void setPhotoUri(Uri uri) {
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (imageInfo != null)
                            update(imageInfo.getWidth(), imageInfo.getHeight());
                    }
                })
                .build());
    }

    public void update(int imageWidth, int imageHeight) {
        // Only stores the size; the library also resets its zoom to fit the new image.
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }
}
