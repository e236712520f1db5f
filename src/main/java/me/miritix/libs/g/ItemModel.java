/*
 * One list entry that holds either a TextStyle or an ImageItem. The constructor used sets the
 * type, and the other field stays null unless it is assigned directly.
 */
package me.miritix.libs.g;

public class ItemModel {
    /**
     * Type tags compared by ItemAdapter. They are static but not final.
     */
    public static int TYPE_TEXT = 1;
    public static int TYPE_IMAGE = 2;
    public int type;

    public ItemModel(TextStyle text) {
        type = TYPE_TEXT;
        this.text = text;
    }
    public ItemModel(ImageItem photo) {
        type = TYPE_IMAGE;
        this.image = photo;
    }

    public TextStyle text = null;
    public ImageItem image = null;

    public ImageItem getImage() {
        return this.image;
    }

    public TextStyle getText() {
        return this.text;
    }

    public int getType() {
        return this.type;
    }
}
