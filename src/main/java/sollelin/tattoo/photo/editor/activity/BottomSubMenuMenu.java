/*
 * Menu that, unlike BottomNavigationMenu, accepts submenus: each addSubMenu adds an ordinary item
 * and attaches a new BottomSubMenu to it.
 */
package sollelin.tattoo.photo.editor.activity;

import android.content.Context;
import android.support.annotation.RestrictTo;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.view.SubMenu;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class BottomSubMenuMenu extends MenuBuilder {
    public BottomSubMenuMenu(Context context) {
        super(context);
    }

    @Override
    public SubMenu addSubMenu(int group, int id, int categoryOrder, CharSequence title) {
        // The cast relies on MenuBuilder.addInternal returning a MenuItemImpl.
        MenuItemImpl menuItem = (MenuItemImpl) addInternal(group, id, categoryOrder, title);
        BottomSubMenu bottomSubMenu = new BottomSubMenu(getContext(), this, menuItem);
        menuItem.setSubMenu(bottomSubMenu);
        return bottomSubMenu;
    }
}
