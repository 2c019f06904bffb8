/*
 * Drawer menu listing every plugin entity by name. A tap starts that plugin through PluginUtil and
 * then tells the host activity an item was chosen. The host must implement both
 * LoadWebFragmentCallback and MenuItemSelectedCallback. The plugins list and the adapter rows
 * share one order, so a row position indexes the list directly.
 */
package com.obtebex.cuae.ui.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.annimon.stream.Stream;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.db.creditunion.plugins.PluginEntity;
import com.obtebex.cuae.db.creditunion.plugins.PluginsDao;
import com.obtebex.cuae.interfaces.LoadWebFragmentCallback;
import com.obtebex.cuae.util.PluginUtil;

import java.util.List;

import javax.inject.Inject;

public class MenuListFragment extends ListFragment {

    /**
     * The host activity must implement this; the cast in onListItemClick throws ClassCastException
     * otherwise.
     */
    public interface MenuItemSelectedCallback {
        void onMenuItemSelected();
    }

    @Inject
    PluginsDao pluginsDao;

    @Inject
    PluginUtil pluginUtil;

    private List<PluginEntity> plugins;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs in onCreate, before onViewCreated uses pluginsDao.
        ComponentHolder.getInstance().getApplicationComponent().inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is reloaded each time the view is created and kept so that click positions map
        // to the same entities as the rows.
        plugins = pluginsDao.getAllPlugins();
        setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_activated_1,
                Stream.of(plugins).map(PluginEntity::getName).toList()));
        // Single choice highlights the tapped row; BaseSlidingMenuActivity.uncheckBottomMenuItems
        // clears it.
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        // The plugin is started before the activity is told an item was selected.
        pluginUtil.startPlugin(requireActivity(), plugins.get(position).getUrl(), "menu", (LoadWebFragmentCallback) requireActivity(), true);
        ((MenuItemSelectedCallback) requireActivity()).onMenuItemSelected();
    }
}
