/*
 * Injectable wrapper that asks PluginsDao for the startup plugin entity on every call. It adds no
 * logic of its own.
 */
package com.obtebex.cuae.processor;

import com.obtebex.cuae.db.creditunion.plugins.PluginEntity;
import com.obtebex.cuae.db.creditunion.plugins.PluginsDao;

import javax.inject.Inject;

public class PluginProcessor {

    private final PluginsDao pluginsDao;

    @Inject
    public PluginProcessor(PluginsDao pluginsDao) {
        this.pluginsDao = pluginsDao;
    }

    public PluginEntity getStartupPlugin() {
        return pluginsDao.getStartupPlugin();
    }
}
