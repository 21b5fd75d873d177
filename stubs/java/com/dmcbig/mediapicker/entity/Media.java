// Stand-in for com.dmcbig.mediapicker.entity.Media (dmcbig MediaPicker): one picked file;
// mediaType is MediaStore's (1 image, 3 video).
package com.dmcbig.mediapicker.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Media implements Parcelable {
    public String path;
    public int mediaType;
    public long size;

    public Media(String path, int mediaType, long size) {
        this.path = path;
        this.mediaType = mediaType;
        this.size = size;
    }

    protected Media(Parcel in) {
        path = in.readString();
        mediaType = in.readInt();
        size = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(mediaType);
        dest.writeLong(size);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
