/*
 * Checks that launching the app lands on LandingActivity with the specials fragment as its start
 * content and the drawer open. The side menu must list the seven plugins from the server data,
 * with Specials first and About Us last.
 */
package com.obtebex.cuae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.ListFragment;

import com.obtebex.cuae.ui.LandingActivity;
import com.obtebex.cuae.ui.plugin.specials.SpecialsListFragment;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void startShowsStartupPluginAndMenuOfStoredPlugins() {
        LandingActivity landing = launch().get();

        assertTrue(content(landing) instanceof SpecialsListFragment);
        ListAdapter menu = ((ListFragment) landing.getSupportFragmentManager().findFragmentById(R.id.menu_frame)).getListAdapter();
        assertEquals(7, menu.getCount());
        assertEquals("Specials", menu.getItem(0));
        assertEquals("About Us", menu.getItem(6));
        assertTrue(((DrawerLayout) landing.findViewById(R.id.drawer_layout)).isDrawerOpen(android.view.Gravity.START));
    }
}
