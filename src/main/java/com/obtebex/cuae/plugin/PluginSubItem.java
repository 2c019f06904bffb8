/*
 * Describes a target inside a plugin: the bundle key under which an item id is passed, plus the
 * screen class and tag to open. PluginMapper builds one only for messages.
 */
package com.obtebex.cuae.plugin;

public class PluginSubItem {

    /**
     * For messages this is MessagesFragment.KEY_MESSAGE_ID, the key showMessages reads to filter
     * the list.
     */
    private final String subItemBundleKey;
    private final Class<?> subItemTargetClass;
    private final String subItemTag;

    public PluginSubItem(String subItemBundleKey, Class<?> subItemTargetClass, String subItemTag) {
        this.subItemBundleKey = subItemBundleKey;
        this.subItemTargetClass = subItemTargetClass;
        this.subItemTag = subItemTag;
    }

    public String getSubItemBundleKey() {
        return subItemBundleKey;
    }

    public Class<?> getSubItemTargetClass() {
        return subItemTargetClass;
    }

    public String getSubItemTag() {
        return subItemTag;
    }
}
