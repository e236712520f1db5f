/*
 * Holds the drawable resource id of one image entry in an item list.
 */
package me.miritix.libs.g;

public class ImageItem {
    public int resId;

    public ImageItem(int resId) {
        this.resId = resId;
    }
}
