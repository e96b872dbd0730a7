/*
 * An immutable title/content pair that can pass between Android components as a Parcelable.
 * writeToParcel writes the title, then the content, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order, so the two methods must change together.
 */
package com.seldera.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One title/content row of a request summary shown before signing.
 */
public class WalletConnectNotifyData implements Parcelable {

    private final String title;
    private final String content;

    public WalletConnectNotifyData(String title, String content) {
        this.title = title;
        this.content = content;
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; a null title or content comes back
     * as null.
     */
    protected WalletConnectNotifyData(Parcel in) {
        title = in.readString();
        content = in.readString();
    }

    public static final Creator<WalletConnectNotifyData> CREATOR = new Creator<WalletConnectNotifyData>() {
        @Override
        public WalletConnectNotifyData createFromParcel(Parcel in) {
            return new WalletConnectNotifyData(in);
        }

        @Override
        public WalletConnectNotifyData[] newArray(int size) {
            return new WalletConnectNotifyData[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
    }
}
