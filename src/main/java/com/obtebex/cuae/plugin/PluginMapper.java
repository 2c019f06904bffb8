/*
 * Turns a plugin type string, such as the host of a plugin link, into a Plugin that names the
 * screen class and tag to open. The PluginEnum table is the only source of these mappings, and
 * each lookup walks it in declaration order. Messages also have a sub-item whose bundle key
 * MessagesFragment reads to show a single message.
 */
package com.obtebex.cuae.plugin;

import com.obtebex.cuae.processor.SecurityConfigProcessor;
import com.obtebex.cuae.ui.plugin.calculator.CalculatorListFragment;
import com.obtebex.cuae.ui.plugin.forms.FormsListFragment;
import com.obtebex.cuae.ui.plugin.mediacenter.MediaCenterCategoryListFragment;
import com.obtebex.cuae.ui.plugin.messages.MessagesFragment;
import com.obtebex.cuae.ui.plugin.mobilebanking.MobileBankingFragment;
import com.obtebex.cuae.ui.plugin.news.NewsFragment;
import com.obtebex.cuae.ui.plugin.rates.RatesGroupListFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCLoginFragment;
import com.obtebex.cuae.ui.plugin.settings.SettingsFragment;
import com.obtebex.cuae.ui.plugin.specials.SpecialsListFragment;

/**
 * Maps a plugin type (the host of a plugin link) to its plugin.
 */
public final class PluginMapper {

    /**
     * Each constant ties one type string to a fragment class and that class's TAG; a new screen
     * becomes reachable only once it has an entry here.
     */
    public enum PluginEnum {
        NEWS("news", NewsFragment.class, NewsFragment.TAG),
        MESSAGES("messages", MessagesFragment.class, MessagesFragment.TAG),
        REMOTE_DEPOSIT("remote_deposits", RDCLoginFragment.class, RDCLoginFragment.TAG),
        SPECIALS("specials", SpecialsListFragment.class, SpecialsListFragment.TAG),
        MOBILE_BANKING("mobile_banking", MobileBankingFragment.class, MobileBankingFragment.TAG),
        CALCULATORS("calculators", CalculatorListFragment.class, CalculatorListFragment.TAG),
        FORMS("forms", FormsListFragment.class, FormsListFragment.TAG),
        RATES("rates", RatesGroupListFragment.class, RatesGroupListFragment.TAG),
        MEDIA_CENTER("media_center", MediaCenterCategoryListFragment.class, MediaCenterCategoryListFragment.TAG),
        SETTINGS("settings", SettingsFragment.class, SettingsFragment.TAG);

        private final String pluginType;
        private final Class<?> targetClass;
        private final String tag;

        PluginEnum(String pluginType, Class<?> targetClass, String tag) {
            this.pluginType = pluginType;
            this.targetClass = targetClass;
            this.tag = tag;
        }

        public String getPluginType() {
            return pluginType;
        }
    }

    private PluginMapper() {
    }

    /**
     * Linear, case-sensitive match on the type string, so "News" does not match "news". Returns
     * null when nothing matches, including for null input. For example, "remote_deposits" yields a
     * RemoteDepositPlugin, which carries the same class and tag as its table entry, and every
     * other match yields a plain Plugin.
     */
    public static Plugin getPlugin(String pluginType) throws InstantiationException, IllegalAccessException {
        for (PluginEnum plugin : PluginEnum.values()) {
            if (plugin.getPluginType().equals(pluginType)) {
                return plugin == PluginEnum.REMOTE_DEPOSIT ? new RemoteDepositPlugin() : new Plugin(plugin.targetClass, plugin.tag);
            }
        }
        return null;
    }

    /**
     * Gives exactly what getPlugin(host) gives; the processor argument does not change the result.
     */
    public static Plugin getPlugin(String host, SecurityConfigProcessor securityConfigProcessor) throws InstantiationException, IllegalAccessException {
        return getPlugin(host);
    }

    /**
     * Only the "messages" host has a sub-item; any other host, or null, returns null.
     */
    public static PluginSubItem getPluginSubItem(String host) {
        if (PluginEnum.MESSAGES.getPluginType().equals(host)) {
            return new PluginSubItem(MessagesFragment.KEY_MESSAGE_ID, MessagesFragment.class, MessagesFragment.TAG);
        }
        return null;
    }
}
