/*
 * Shows a swipeable, zoomable gallery of drawable resources. onCreate reads an optional start
 * resource id and an optional id list from the launching intent, and falls back to a one-item
 * list. It then works out the start page and hands the list to the inner pager adapter, which
 * builds one Fresco photo view per page. The adapter copies the activity's array reference when it
 * is constructed, so resIds must be final before the adapter is created. The dot indicator is
 * bound to the pager after the adapter is set, and it is hidden when there is only one image.
 */
package me.miritix.libs.activity;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import arshehfooladi.apk.R;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import me.miritix.libs.MultiTouchViewPager;
import me.relex.circleindicator.CircleIndicator;
import me.relex.photodraweeview.PhotoDraweeView;

public class ImageViewer extends AppCompatActivity {
    private int[] resIds;
    private int currentResId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_viewer);

        Intent intent = getIntent();
        if (intent.hasExtra("resId")) {
            // If the "resId" extra is absent, currentResId stays 0.
            currentResId = intent.getIntExtra("resId", 0);
        }
        if (intent.hasExtra("list")) {
            resIds = intent.getIntArrayExtra("list");
        }

        // Without a "list" extra, the gallery is only the single start resource. With neither
        // extra, it is one page for id 0.
        if (resIds == null) {
            resIds = new int[]{currentResId};
        }

        // A linear search turns the start id into a page index. For example, the list {5, 8, 9}
        // with resId 8 gives 1. An id missing from the list leaves currentPos at resIds.length.
        int currentPos = 0;
        for (int i = 0; i < resIds.length; i++) {
            if (resIds[i] == currentResId) break;
            currentPos++;
        }

        CircleIndicator indicator = findViewById(R.id.indicator);

        MultiTouchViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new ImagePagerAdapter());
        // The start page is chosen only after the adapter exists, because the pager needs a page
        // count to move to.
        viewPager.setCurrentItem(currentPos);

        // The indicator is bound after the adapter is set, so it reads the pager's final page
        // count.
        indicator.setViewPager(viewPager);

        if (resIds.length == 1) {
            indicator.setVisibility(View.GONE);
        }

    }

    public class ImagePagerAdapter extends PagerAdapter {
        private int[] resIds;
        public ImagePagerAdapter() {
            // This points at the same array as the activity, without copying it. The activity must
            // have finished building the list before it creates this adapter.
            this.resIds = ImageViewer.this.resIds;
        }

        @Override
        public int getCount() {
            return resIds.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoDraweeView photoView = new PhotoDraweeView(container.getContext());

            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();

            controller.setUri(Uri.parse("res:///" + resIds[position]));

            // Passing the view's existing controller lets Fresco reuse it instead of building a
            // fresh one.
            controller.setOldController(photoView.getController());

            controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    if (imageInfo == null) return;
                    // The decoded width and height are passed on, so the zoom view scales against
                    // the real image size. The guard skips this step when Fresco reports no image
                    // info.
                    photoView.update( imageInfo.getWidth(), imageInfo.getHeight());
                }
            });
            photoView.setController(controller.build());
            try {
                // A failure to attach is only logged, and the view is still returned as the page
                // object.
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page object returned by instantiateItem is the view itself, so it can be removed
            // directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key and its view are the same object, so identity comparison matches them.
            return view == object;
        }
    }
}
