package com.obtebex.cuae.interfaces;

public interface OnBackPressedListener {

    /** True when the screen handled the back press itself. */
    boolean onBackPressed();
}
