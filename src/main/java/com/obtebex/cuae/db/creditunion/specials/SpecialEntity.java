/*
 * A special-offer row keyed by cmsId. It holds a link, phone and tablet image URLs, a scale-type
 * name and a display time. It is built from JSON, stored by Room and passed to each pager page as
 * a Parcelable.
 */
package com.obtebex.cuae.db.creditunion.specials;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.obtebex.cuae.util.DeviceUtil;

import org.json.JSONObject;

@Entity(tableName = "specials")
public class SpecialEntity implements Parcelable {

    @PrimaryKey
    public long cmsId;
    public String url;
    public String phoneImageUrl;
    public String tabletImageUrl;
    public String scaleType;
    /**
     * A boxed Integer, but the JSON constructor always fills it, with 0 when the key is absent.
     */
    public Integer displayInSeconds;

    public SpecialEntity() {
    }

    @Ignore
    public SpecialEntity(JSONObject json) {
        cmsId = json.optLong("cmsId");
        url = json.optString("url");
        phoneImageUrl = json.optString("phoneImageUrl");
        tabletImageUrl = json.optString("tabletImageUrl");
        scaleType = json.optString("scaleType");
        displayInSeconds = json.optInt("displayInSeconds");
    }

    @Ignore
    protected SpecialEntity(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them, so keep both in step
        // when adding a field.
        cmsId = in.readLong();
        url = in.readString();
        phoneImageUrl = in.readString();
        tabletImageUrl = in.readString();
        scaleType = in.readString();
        displayInSeconds = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(cmsId);
        dest.writeString(url);
        dest.writeString(phoneImageUrl);
        dest.writeString(tabletImageUrl);
        dest.writeString(scaleType);
        dest.writeInt(displayInSeconds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SpecialEntity> CREATOR = new Creator<SpecialEntity>() {
        @Override
        public SpecialEntity createFromParcel(Parcel in) {
            return new SpecialEntity(in);
        }

        @Override
        public SpecialEntity[] newArray(int size) {
            return new SpecialEntity[size];
        }
    };

    /**
     * Chooses the URL by device class. On a tablet, an empty tabletImageUrl gives an empty result
     * even when phoneImageUrl is set.
     */
    public String getImageUrl(Context context) {
        return DeviceUtil.isTablet(context.getResources()) ? tabletImageUrl : phoneImageUrl;
    }

    /**
     * False when the URL chosen for this device is null or empty.
     */
    public boolean hasImageUrls(Context context) {
        return !TextUtils.isEmpty(getImageUrl(context));
    }

    /**
     * Matches the stored string against enum names, case-sensitive. For example, FIT_CENTER
     * matches but fitCenter falls through to CENTER_CROP, as do empty and null values.
     */
    public ImageView.ScaleType getScaleType() {
        for (ImageView.ScaleType type : ImageView.ScaleType.values()) {
            if (type.name().equals(scaleType)) {
                return type;
            }
        }
        return ImageView.ScaleType.CENTER_CROP;
    }

    public long getCmsId() {
        return cmsId;
    }

    public String getUrl() {
        return url;
    }

    public Integer getDisplayInSeconds() {
        return displayInSeconds;
    }
}
