package com.obtebex.cuae.plugin;

import com.obtebex.cuae.processor.SecurityConfigProcessor;
import com.obtebex.cuae.ui.plugin.messages.MessagesFragment;

/**
 * Maps a plugin type (the host of a plugin link) to its plugin.
 */
public final class PluginMapper {

    public enum PluginEnum {
        NEWS("news", NewsPlugin.class),
        MESSAGES("messages", MessagesPlugin.class),
        REMOTE_DEPOSIT("remote_deposits", RemoteDepositPlugin.class),
        SPECIALS("specials", SpecialsPlugin.class),
        MOBILE_BANKING("mobile_banking", MobileBankingPlugin.class),
        CALCULATORS("calculators", CalculatorsPlugin.class),
        FORMS("forms", FormsPlugin.class),
        RATES("rates", RatesPlugin.class),
        MEDIA_CENTER("media_center", MediaCenterPlugin.class),
        SETTINGS("settings", SettingsPlugin.class);

        private final String pluginType;
        private final Class<? extends Plugin> pluginClass;

        PluginEnum(String pluginType, Class<? extends Plugin> pluginClass) {
            this.pluginType = pluginType;
            this.pluginClass = pluginClass;
        }

        public String getPluginType() {
            return pluginType;
        }
    }

    private PluginMapper() {
    }

    /** A new plugin of the type; null for a type the app does not know. */
    public static Plugin getPlugin(String pluginType) throws InstantiationException, IllegalAccessException {
        for (PluginEnum plugin : PluginEnum.values()) {
            if (plugin.getPluginType().equals(pluginType)) {
                return plugin.pluginClass.newInstance();
            }
        }
        return null;
    }

    public static Plugin getPlugin(String host, SecurityConfigProcessor securityConfigProcessor) throws InstantiationException, IllegalAccessException {
        return getPlugin(host);
    }

    /** The sub-item screen of a plugin whose links carry an item id; null for the others. */
    public static PluginSubItem getPluginSubItem(String host) {
        if (PluginEnum.MESSAGES.getPluginType().equals(host)) {
            return new PluginSubItem(MessagesFragment.KEY_MESSAGE_ID, MessagesFragment.class, MessagesFragment.TAG);
        }
        return null;
    }
}
