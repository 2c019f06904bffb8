/*
 * Callback through which location screens report list updates, item clicks and map-button presses
 * to their host.
 */
package com.obtebex.cuae.interfaces;

import com.obtebex.cuae.db.creditunion.locations.LocationEntity;

import java.util.List;

public interface LocationCallback {

    void onLocationListUpdated(List<LocationEntity> locations);

    void onLocationClicked(LocationEntity location);

    void onMapButtonPressed();
}
