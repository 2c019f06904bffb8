/*
 * Detail screen for one location; newInstance passes the LocationEntity to it as a Parcelable
 * argument.
 */
package com.obtebex.cuae.ui.plugin.locations;

import android.os.Bundle;

import com.obtebex.cuae.db.creditunion.locations.LocationEntity;
import com.obtebex.cuae.ui.base.BaseFragment;

public class LocationDetailFragment extends BaseFragment {

    public static final String TAG = LocationDetailFragment.class.getSimpleName();

    public static LocationDetailFragment newInstance(LocationEntity location) {
        Bundle bundle = new Bundle();
        // The entity is stored under the key "location"; putParcelable requires LocationEntity to
        // be Parcelable.
        bundle.putParcelable("location", location);

        LocationDetailFragment fragment = new LocationDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
