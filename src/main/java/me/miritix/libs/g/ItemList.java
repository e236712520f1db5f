/*
 * Collects text and image entries in order and shows them on a screen by adding a RecyclerView
 * into a FrameLayout. The adapter copies the search keyword and builds its image list when
 * attachTo creates it, so items and the keyword should be set before attachTo is called.
 */
package me.miritix.libs.g;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ItemList
{

    private ArrayList<ItemModel> itemModels = new ArrayList<ItemModel>();
    /**
     * Read by the adapter when it binds each text row.
     */
    public boolean is_selectable = true;
    public String search_keyword = "";

    public void add(ItemModel item)
    {
        itemModels.add(item);
    }


    public ArrayList<ItemModel> getItems()
    {
        return this.itemModels;
    }


    /**
     * place_holder must be the id of a FrameLayout in the activity's layout. Any other view type
     * throws a ClassCastException.
     */
    public void attachTo(Activity context, int place_holder)
    {
        FrameLayout place = context.findViewById(place_holder);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setTag("content");
        // The list takes the full width and only as much height as its content.
        recyclerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        place.addView(recyclerView);

        // A LinearLayoutManager with no orientation given lays the rows out vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(context.getApplicationContext()));
        recyclerView.setAdapter(new ItemAdapter(context, this, search_keyword));
    }

    public void setSearchText(String keyword)
    {
        this.search_keyword = keyword;
    }

}
