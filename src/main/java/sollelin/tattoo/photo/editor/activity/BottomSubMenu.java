/*
 * A plain support-library submenu for BottomSubMenuMenu. It adds nothing to SubMenuBuilder and
 * only narrows the type of the parent menu.
 */
package sollelin.tattoo.photo.editor.activity;

import android.content.Context;
import android.support.annotation.RestrictTo;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.view.menu.SubMenuBuilder;

/**
 * The submenu that BottomSubMenuMenu attaches to an item: its items belong to the submenu, which
 * reports the parent menu's changes.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class BottomSubMenu extends SubMenuBuilder {

    /**
     * item is the parent menu entry this submenu opens from.
     */
    public BottomSubMenu(Context context, BottomSubMenuMenu menu, MenuItemImpl item) {
        super(context, menu, item);
    }
}
