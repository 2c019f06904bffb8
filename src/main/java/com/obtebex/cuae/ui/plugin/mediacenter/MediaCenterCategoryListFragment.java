/*
 * Media category list screen; its host activity receives the chosen category entity through
 * MediaCategoryCallback.
 */
package com.obtebex.cuae.ui.plugin.mediacenter;

import com.obtebex.cuae.db.creditunion.mediacenter.MediaCenterCategoryEntity;
import com.obtebex.cuae.ui.base.BaseFragment;

public class MediaCenterCategoryListFragment extends BaseFragment {

    public static final String TAG = MediaCenterCategoryListFragment.class.getSimpleName();

    public interface MediaCategoryCallback {
        void onMediaCategoryClicked(MediaCenterCategoryEntity mediaCategory);
    }
}
