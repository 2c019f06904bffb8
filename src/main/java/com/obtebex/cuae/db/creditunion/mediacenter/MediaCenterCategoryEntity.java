/*
 * Parcelable type with no state. writeToParcel writes nothing and CREATOR returns a new empty
 * object, so a round trip through a Parcel yields a separate empty instance.
 */
package com.obtebex.cuae.db.creditunion.mediacenter;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaCenterCategoryEntity implements Parcelable {

    public MediaCenterCategoryEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaCenterCategoryEntity> CREATOR = new Creator<MediaCenterCategoryEntity>() {
        @Override
        public MediaCenterCategoryEntity createFromParcel(Parcel in) {
            return new MediaCenterCategoryEntity();
        }

        @Override
        public MediaCenterCategoryEntity[] newArray(int size) {
            return new MediaCenterCategoryEntity[size];
        }
    };
}
