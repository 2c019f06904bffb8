/*
 * Holds two custom permission names as string constants, reached as Manifest.permission.NAME by
 * callers.
 */
package com.obtebex.cuae;

/**
 * Permission name strings of this app.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.obtebex.cuae.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.obtebex.cuae.permission.MAPS_RECEIVE";
    }
}
