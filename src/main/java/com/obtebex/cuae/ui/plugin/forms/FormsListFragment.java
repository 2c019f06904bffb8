/*
 * Forms list screen; the host activity receives item clicks by position through FormsListCallback.
 */
package com.obtebex.cuae.ui.plugin.forms;

import com.obtebex.cuae.ui.base.BaseFragment;

public class FormsListFragment extends BaseFragment {

    public static final String TAG = FormsListFragment.class.getSimpleName();

    public interface FormsListCallback {
        void onFormsListItemClicked(int position);
    }
}
