/*
 * Parcelable carrier for a page argument: a key, a type descriptor and a string payload. The
 * descriptor joins a type code and a second part with '&'; e.g. "2&Foo" makes isParcelable true
 * and getDataType return "Foo".
 */
package com.soldalin.game.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PageParams implements Parcelable {
    private static final String SPLITE = "&";

    private static final String TYPE_SERIALIZABLE = "1";

    private static final String TYPE_PARCELABLE = "2";

    @SerializedName("key")
    public String key;

    @SerializedName("dataType")
    public String dataType;

    @SerializedName("data")
    public String data;

    public String getDataType() {
        // Returns the part after the first '&' and before any second one; a descriptor without '&'
        // throws ArrayIndexOutOfBoundsException, and a null dataType throws NullPointerException.
        return dataType.split(SPLITE)[1];
    }

    public boolean isParcelable() {
        // Checks only the prefix, so "20&X" also counts as Parcelable.
        return dataType.startsWith(TYPE_PARCELABLE);
    }

    public boolean isSerializable() {
        return dataType.startsWith(TYPE_SERIALIZABLE);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor, which reads key, dataType, data.
        dest.writeString(this.key);
        dest.writeString(this.dataType);
        dest.writeString(this.data);
    }

    public PageParams() {
    }

    protected PageParams(Parcel in) {
        this.key = in.readString();
        this.dataType = in.readString();
        this.data = in.readString();
    }

    public static final Parcelable.Creator<PageParams> CREATOR = new Parcelable.Creator<PageParams>() {
        @Override
        public PageParams createFromParcel(Parcel source) {
            return new PageParams(source);
        }

        @Override
        public PageParams[] newArray(int size) {
            return new PageParams[size];
        }
    };
}
