/*
 * Activity base that sets up the toolbar, a navigation drawer and the MenuListFragment in the
 * drawer's menu frame. Subclasses can open and close the drawer and clear the menu's highlighted
 * row. onCreate must run first, because it assigns the drawer those calls use.
 */
package com.obtebex.cuae.ui.base;

import android.os.Bundle;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.obtebex.cuae.R;
import com.obtebex.cuae.ui.menu.MenuListFragment;

public abstract class BaseSlidingMenuActivity extends AppCompatActivity {

    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity_landing must contain the toolbar, drawer_layout and menu_frame ids, or the
        // lookups below return null.
        setContentView(R.layout.activity_landing);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.menu, R.string.menu);
        drawerLayout.addDrawerListener(toggle);
        // syncState makes the toolbar icon match the drawer's current open or closed state.
        toggle.syncState();

        // After recreation the fragment manager restores the menu by itself; replacing it here
        // would swap the restored menu for a fresh one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new MenuListFragment()).commit();
        }
    }

    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * The base returns true; subclasses override this to change it.
     */
    protected boolean shouldOpenDrawerByDefault() {
        return true;
    }

    /**
     * Clears the single checked row that MenuListFragment allows. The view check is needed because
     * getListView throws before the menu's view exists.
     */
    protected void uncheckBottomMenuItems() {
        MenuListFragment menu = (MenuListFragment) getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        if (menu != null && menu.getView() != null) {
            menu.getListView().clearChoices();
            // requestLayout makes the list redraw without the cleared highlight.
            menu.getListView().requestLayout();
        }
    }
}
