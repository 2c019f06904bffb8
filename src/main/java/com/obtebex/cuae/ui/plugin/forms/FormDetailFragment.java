/*
 * Detail screen for one form, created through newInstance with the form's list position passed as
 * an argument.
 */
package com.obtebex.cuae.ui.plugin.forms;

import android.os.Bundle;

import com.obtebex.cuae.ui.base.BaseFragment;

public class FormDetailFragment extends BaseFragment {

    public static final String TAG = FormDetailFragment.class.getSimpleName();

    public static FormDetailFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        // The position is stored under the literal key "position", and a reader must use the same
        // key.
        bundle.putInt("position", position);

        FormDetailFragment fragment = new FormDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
