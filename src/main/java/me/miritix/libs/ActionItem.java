package me.miritix.libs;

/**
 * Menu entry data. The resource ids are boxed and start as null.
 */
public class ActionItem {

    // titles and icons
    public Integer titleRes = null;
    public Integer iconRes = null;

    public IntentHelper.Action action;

    /**
     *
     * @param titleRes  Resource id for title
     * @param action Action to perform for this item
     */
    public ActionItem(Integer titleRes, Integer iconRes, IntentHelper.Action action) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.action = action;
    }
}
