/*
 * Holds one selection flag that can be saved to and restored from a Parcel as a single byte, 1 for
 * selected and 0 for not.
 */
package com.torletec.zhuozan.recyclerview.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AbsSelect implements Parcelable, Selectable {
    private boolean selected;

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    protected AbsSelect() {

    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as the reads in the Parcel constructor.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected AbsSelect(Parcel in) {
        this.selected = in.readByte() != 0;
    }

    /**
     * Always builds a plain AbsSelect, so a subclass with its own fields needs its own CREATOR.
     */
    public static final Creator<AbsSelect> CREATOR = new Creator<AbsSelect>() {
        @Override
        public AbsSelect createFromParcel(Parcel source) {
            return new AbsSelect(source);
        }

        @Override
        public AbsSelect[] newArray(int size) {
            return new AbsSelect[size];
        }
    };
}
