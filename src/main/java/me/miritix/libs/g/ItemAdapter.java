/*
 * Renders an ItemList as vertical rows, where every row has both a text view and a zoomable image
 * view and shows only the one matching the item type. The constructor collects the image ids of
 * all image items in order and reads the user's text size and font choices from Prefs.
 * onBindViewHolder applies each TextStyle on top of those settings and highlights the search term.
 * It also makes a tap on an image open ImageViewer with the whole image list, so the viewer can
 * swipe across every image. The item list is the ItemList's own list, not a copy.
 */
package me.miritix.libs.g;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import arshehfooladi.apk.R;
import arshehfooladi.apk.pages.ConfigsPage;

import java.util.ArrayList;

import me.miritix.libs.IntentHelper;
import me.miritix.libs.Prefs;
import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {
    public Context context = null;
    public ArrayList<ItemModel> items;
    public ItemList itemList;

    public Float textSizeOffset = 0f;
    public Typeface typeface;

    /**
     * Must not be null, because onBindViewHolder calls equals on it for every text row.
     */
    private String searchText;
    /**
     * Built once in the constructor. Image items added to the ItemList afterwards are not
     * included.
     */
    public int[] images;

    /**
     * context is used for preferences, fonts, colours and launching the viewer.
     */
    public ItemAdapter(Context context, ItemList items, String searchText) {
        this.context = context;
        itemList = items;
        this.items = items.getItems();
        this.searchText = searchText;
        createImagesList();

        // create prefs
        Prefs prefs = new Prefs(context);
        int font_size_opt = prefs.getInt("conf_text_size");
        int font_pos = prefs.getInt("conf_font_pos");

        // A stored value of 0 keeps the default sizes. textSizeOffset is an sp offset added to
        // every text item, for example 14 + 6 = 20 for the bigger setting. Unknown values leave
        // the offset at 0.
        if (font_size_opt != 0) {
            // For example, the small setting turns a 14 sp item into 14 - 2 = 12.
            if(font_size_opt == ConfigsPage.textSizeSmall) textSizeOffset = -2f;
            if(font_size_opt == ConfigsPage.textSizeBig) textSizeOffset = 2f;
            if(font_size_opt == ConfigsPage.textSizeBigger) textSizeOffset = 6f;
        }

        // load font
        if (font_pos != 0 && ConfigsPage.fontIds.size() > font_pos) {
            typeface = ResourcesCompat.getFont(context, ConfigsPage.fontIds.get(font_pos));
        }
    }

    /**
     * Keeps list order. For example, items [text, image A, text, image B] give {A, B}, so the
     * viewer's page order follows the content.
     */
    private void createImagesList() {
        ArrayList<Integer> imgs = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ItemModel item = items.get(i);
            if (item.getType() == ItemModel.TYPE_IMAGE) {
                imgs.add(item.getImage().resId);
            }
        }
        images = new int[imgs.size()];
        for (int i = 0; i < imgs.size(); i++) {
            images[i] = imgs.get(i);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    /**
     * Rebuilds the view's current text as HTML. Each literal, case-sensitive occurrence of text is
     * wrapped in a red font tag, and newlines become br tags, since Html.fromHtml would otherwise
     * drop them.
     */
    public void highlightText(AppCompatTextView v, String text) {
        String str = v.getText().toString();
        String newText = "<font color='red'>" + text + "</font>";
        str = str
                .replace(text, newText)
                .replaceAll("(\r\n|\n)", "<br />");
        v.setText(Html.fromHtml(str));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        ItemModel item = items.get(position);
        if (item.getType() == ItemModel.TYPE_TEXT) {
            TextStyle t = item.getText();
            holder.textView.setTextIsSelectable(itemList.is_selectable);
            holder.textView.setText(t.text);

            // 0 is Typeface.NORMAL, the result when neither bold nor italic is set.
            int style_number = 0;
            if (t.bold && t.italic) style_number = Typeface.BOLD_ITALIC;
            else if (t.bold) style_number = Typeface.BOLD;
            else if (t.italic) style_number = Typeface.ITALIC;

            // set custom typeface
            if(typeface == null) {
                holder.textView.setTypeface(ResourcesCompat.getFont(context, t.fontResId), style_number);
            } else {
                holder.textView.setTypeface(typeface, style_number);
            }

            // The underline flag is also cleared explicitly, because a recycled view may still
            // carry it from an earlier row.
            if (t.underline) holder.textView.setPaintFlags(holder.textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            else holder.textView.setPaintFlags(holder.textView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            holder.textView.setTextColor(ContextCompat.getColor(context, t.color));
            holder.textView.setTextSize(t.textSize + textSizeOffset);
            // Only the multiplier is set, with no extra spacing. For example, 1.5 gives one and a
            // half line heights.
            holder.textView.setLineSpacing(0.0f, t.lineSpacing);

            // setLayoutDirection exists only from API 17 on. DIRECTION_DEFAULT inherits the
            // parent's direction, as a recycled row may still hold another one.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (t.direction == TextStyle.DIRECTION_DEFAULT) holder.textView.setLayoutDirection(View.LAYOUT_DIRECTION_INHERIT);
                if (t.direction == TextStyle.DIRECTION_RTL) holder.textView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                if (t.direction == TextStyle.DIRECTION_LTR) holder.textView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }

            // A gravity value other than these three leaves whatever gravity the recycled view
            // already had.
            if (t.gravity == TextStyle.GRAVITY_START) holder.textView.setGravity(Gravity.START);
            if (t.gravity == TextStyle.GRAVITY_END) holder.textView.setGravity(Gravity.END);
            if (t.gravity == TextStyle.GRAVITY_CENTER) holder.textView.setGravity(Gravity.CENTER);

            // This runs after setText because highlightText reads the text back from the view.
            if(!searchText.equals("")) {
                highlightText(holder.textView, searchText);
            }
            holder.textView.setVisibility(View.VISIBLE);
        } else {
            holder.textView.setVisibility(View.GONE);
        }

        if (item.getType() == ItemModel.TYPE_IMAGE) {
            ImageItem photoItem = item.getImage();
            holder.loadImage(photoItem.resId);
            holder.photoView.setVisibility(View.VISIBLE);
            holder.photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // Opens the viewer at the tapped image, with every image of this list
                    // available for swiping.
                    IntentHelper.openImageViewer(context, photoItem.resId, images);
                }
            });
        } else {
            holder.photoView.setVisibility(View.GONE);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ItemViewHolder.create(parent);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView textView;
        private PhotoDraweeView photoView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.image);
            // The zoom view is set to vertical orientation, and its double-tap listener is
            // removed.
            photoView.setOrientation(LinearLayout.VERTICAL);
            photoView.setOnDoubleTapListener(null);
            // The text view uses the androidx.core "text" id inside the row layout.
            textView = itemView.findViewById(androidx.core.R.id.text);
        }

        public static ItemViewHolder create(ViewGroup parent) {
            return new ItemViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.content_item_row, parent, false)
            );
        }

        public void loadImage(int resId) {
            photoView.setPhotoUri(Uri.parse("res:///" + resId));
        }
    }

}
