/*
 * Lists the media items of one category; newInstance passes that category entity in as a
 * Parcelable argument.
 */
package com.obtebex.cuae.ui.plugin.mediacenter;

import android.os.Bundle;

import com.obtebex.cuae.db.creditunion.mediacenter.MediaCenterCategoryEntity;
import com.obtebex.cuae.ui.base.BaseFragment;

public class MediaItemListFragment extends BaseFragment {

    public static final String TAG = MediaItemListFragment.class.getSimpleName();

    public static MediaItemListFragment newInstance(MediaCenterCategoryEntity mediaCategory) {
        Bundle bundle = new Bundle();
        // The category is stored under the literal key "media_category", and a reader must use the
        // same key.
        bundle.putParcelable("media_category", mediaCategory);

        MediaItemListFragment fragment = new MediaItemListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
