/*
 * Connects a MenuBuilder to a BottomNavigationMenuView, forwarding menu changes to the view as
 * either a full rebuild or an in-place update. setMenuView has to be called before initForMenu,
 * which hands the menu to the view. Submenus, action views, callbacks and saved state are not
 * handled: those methods return false, -1 or null, or do nothing. The updateSuppressed flag turns
 * forwarding off while it is set.
 */
package sollelin.tattoo.photo.editor.activity;

import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.RestrictTo;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.view.menu.MenuPresenter;
import android.support.v7.view.menu.MenuView;
import android.support.v7.view.menu.SubMenuBuilder;
import android.view.ViewGroup;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class BottomNavigationPresenter implements MenuPresenter {

    /**
     * Set in initForMenu and used by updateMenuView, so initForMenu has to run first.
     */
    private MenuBuilder menu;
    private BottomNavigationMenuView menuView;
    private boolean updateSuppressed = false;
    public void setMenuView(BottomNavigationMenuView menuView){
        this.menuView = menuView;
    }

    @Override
    public void initForMenu(Context context, MenuBuilder menu) {
        this.menu = menu;
        // menuView must already have been supplied through setMenuView.
        this.menuView.initialize(this.menu);
    }

    @Override
    public MenuView getMenuView(ViewGroup viewGroup) {
        return this.menuView;
    }

    @Override
    public void setCallback(MenuPresenter.Callback callback) {
        // do nothing
    }

    @Override
    public void updateMenuView(boolean cleared) {
        // While suppressed, both rebuilds and updates are dropped, and a change made in that time
        // is not replayed when the flag is cleared.
        if (!this.updateSuppressed) {
            // true asks for a full rebuild of the buttons; false refreshes the existing buttons in
            // place.
            if (cleared) {
                // The view suppresses only its own presenter while it builds, so the item changes
                // it makes would come back here to half-built buttons: the menu holds them until
                // the build is done.
                this.menu.stopDispatchingItemsChanged();
                this.menuView.buildMenuView();
                this.menu.startDispatchingItemsChanged();
            } else {
                this.menuView.updateMenuView();
            }

        }
    }

    @Override
    public boolean onSubMenuSelected(SubMenuBuilder subMenu) {
        return false;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        // do nothing
    }

    @Override
    public boolean flagActionItems() {
        return false;
    }

    @Override
    public boolean expandItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public boolean collapseItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public int getId() {
        // Reports no id, in line with returning no saved state.
        return -1;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return null;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // do nothing
    }

    /**
     * While true, every updateMenuView call is ignored until it is set false again.
     */
    public void setUpdateSuppressed(boolean flag) {
        this.updateSuppressed = flag;
    }
}
