/*
 * Immutable pair of disclaimer strings that can be passed between components as a Parcelable.
 */
package com.obtebex.cuae.db.creditunion.rates;

import android.os.Parcel;
import android.os.Parcelable;

public class RatesGroupEntity implements Parcelable {

    private final String disclaimerPrompt;
    private final String disclaimerText;

    public RatesGroupEntity(String disclaimerPrompt, String disclaimerText) {
        this.disclaimerPrompt = disclaimerPrompt;
        this.disclaimerText = disclaimerText;
    }

    public String getDisclaimerPrompt() {
        return disclaimerPrompt;
    }

    public String getDisclaimerText() {
        return disclaimerText;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters, because createFromParcel reads the prompt first and then the text,
        // matching these writes.
        dest.writeString(disclaimerPrompt);
        dest.writeString(disclaimerText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RatesGroupEntity> CREATOR = new Creator<RatesGroupEntity>() {
        @Override
        public RatesGroupEntity createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readString fills
            // disclaimerPrompt and the second fills disclaimerText.
            return new RatesGroupEntity(in.readString(), in.readString());
        }

        @Override
        public RatesGroupEntity[] newArray(int size) {
            return new RatesGroupEntity[size];
        }
    };
}
