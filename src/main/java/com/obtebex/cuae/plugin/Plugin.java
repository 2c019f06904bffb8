/*
 * Immutable pair of a screen class and its fragment tag, returned by PluginMapper for a plugin
 * type.
 */
package com.obtebex.cuae.plugin;

public class Plugin {

    private final Class<?> targetClass;
    private final String tag;

    public Plugin(Class<?> targetClass, String tag) {
        this.targetClass = targetClass;
        this.tag = tag;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public String getTag() {
        return tag;
    }
}
