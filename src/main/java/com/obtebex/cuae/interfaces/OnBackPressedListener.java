/*
 * Callback invoked on a back press, returning a boolean to its caller.
 */
package com.obtebex.cuae.interfaces;

public interface OnBackPressedListener {

    boolean onBackPressed();
}
