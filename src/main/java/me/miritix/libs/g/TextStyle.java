/*
 * Content and styling of one text entry, read by ItemAdapter when binding a row. The text,
 * fontResId and color fields are resource ids, resolved through setText, ResourcesCompat.getFont
 * and ContextCompat.getColor.
 */
package me.miritix.libs.g;

public class TextStyle {
    public int text;
    public int fontResId;
    public int color;
    /**
     * Base size in sp, before the user's size offset is added.
     */
    public int textSize = 14;
    public int gravity;
    public int direction;
    public boolean bold = false;
    public boolean italic = false;
    public boolean underline = false;
    /**
     * Line height multiplier passed to setLineSpacing.
     */
    public float lineSpacing = 1.5f;

    /**
     * Gravity values. Any other value leaves the view's gravity unchanged.
     */
    public static int GRAVITY_START = 1;
    public static int GRAVITY_END = 2;
    public static int GRAVITY_CENTER = 3;

    /**
     * DIRECTION_DEFAULT makes the row inherit its parent's layout direction.
     */
    public static int DIRECTION_DEFAULT = 1;
    public static int DIRECTION_LTR = 2;
    public static int DIRECTION_RTL = 3;

    public TextStyle(
        int text,
        int fontResId,
        int color,
        int textSize,
        int gravity,
        int direction,
        boolean bold,
        boolean italic,
        boolean underline,
        float lineSpacing
    ) {
        this.text = text;
        this.fontResId = fontResId;
        this.color = color;
        this.textSize = textSize;
        this.gravity = gravity;
        this.direction = direction;
        this.bold = bold;
        this.italic = italic;
        this.underline = underline;
        this.lineSpacing = lineSpacing;
    }
}
