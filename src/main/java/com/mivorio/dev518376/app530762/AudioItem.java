/*
 * A Parcelable with no fields: writing adds nothing to the parcel, and reading always yields a
 * new, empty AudioItem.
 */
package com.mivorio.dev518376.app530762;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio item handed on by the audio service's broadcast.
 */
public class AudioItem implements Parcelable {
    /**
     * Lets the platform rebuild items read from intent extras, each read creating a new instance.
     */
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
