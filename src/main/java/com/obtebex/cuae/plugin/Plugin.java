package com.obtebex.cuae.plugin;

/**
 * A screen of the app that the CMS can show: the fragment or activity to open, and its tag.
 */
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
