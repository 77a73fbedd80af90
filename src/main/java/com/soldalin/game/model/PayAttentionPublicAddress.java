/*
 * Parcelable pair of an id and a message, with JSON key msg mapped to the field extMsg, so it can
 * pass both through Gson and through Android parcels.
 */
package com.soldalin.game.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PayAttentionPublicAddress implements Parcelable {

    @SerializedName("id")
    public String id;

    @SerializedName("msg")
    public String extMsg;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor, which reads id then extMsg; swapping the
        // order on one side swaps the values.
        dest.writeString(this.id);
        dest.writeString(this.extMsg);
    }

    public PayAttentionPublicAddress() {
    }

    protected PayAttentionPublicAddress(Parcel in) {
        this.id = in.readString();
        this.extMsg = in.readString();
    }

    public static final Parcelable.Creator<PayAttentionPublicAddress> CREATOR = new Parcelable.Creator<PayAttentionPublicAddress>() {
        @Override
        public PayAttentionPublicAddress createFromParcel(Parcel source) {
            return new PayAttentionPublicAddress(source);
        }

        @Override
        public PayAttentionPublicAddress[] newArray(int size) {
            return new PayAttentionPublicAddress[size];
        }
    };
}
