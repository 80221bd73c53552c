/*
 * Menu for a bottom navigation bar that refuses submenus and more than MAX_ITEMS items, and marks
 * each added item exclusively checkable so at most one item in its group is checked.
 */
package sollelin.tattoo.photo.editor.activity;

import android.content.Context;
import android.support.annotation.RestrictTo;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.view.MenuItem;
import android.view.SubMenu;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class BottomNavigationMenu extends MenuBuilder {
    public static final int MAX_ITEMS = 5;

    public BottomNavigationMenu(Context context) {
        super(context);
    }

    @Override
    public SubMenu addSubMenu(int group, int id, int categoryOrder, CharSequence title) {
        throw new UnsupportedOperationException(
                "BottomNavigationView does not support submenus");
    }

    @Override
    protected MenuItem addInternal(int group, int id, int categoryOrder, CharSequence title) {
        // With four items, size()+1 is 5 and the add passes; with five, 6 > 5 and it throws.
        if (size() + 1 > MAX_ITEMS) {
            throw new IllegalArgumentException("Maximum number of items supported by"
                    + " BottomNavigationView is " + MAX_ITEMS
                    + ". Limit can be checked with BottomNavigationView#getMaxItemCount()");
        }
        // Item-change dispatch is paused around the add so presenters hear about the item only
        // once it has been made exclusive, not while it is half set up.
        stopDispatchingItemsChanged();
        MenuItem item = super.addInternal(group, id, categoryOrder, title);
        if (item instanceof MenuItemImpl) {
            ((MenuItemImpl) item).setExclusiveCheckable(true);
        }
        startDispatchingItemsChanged();
        return item;
    }

}
