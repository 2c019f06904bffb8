/*
 * Parcelable type with no fields. Writing stores nothing and reading builds a fresh empty
 * instance, so it can travel in bundles and through LocationCallback.
 */
package com.obtebex.cuae.db.creditunion.locations;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationEntity implements Parcelable {

    public LocationEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocationEntity> CREATOR = new Creator<LocationEntity>() {
        @Override
        public LocationEntity createFromParcel(Parcel in) {
            return new LocationEntity();
        }

        @Override
        public LocationEntity[] newArray(int size) {
            return new LocationEntity[size];
        }
    };
}
