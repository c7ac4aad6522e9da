/*
 * A name and address pair that Android can pass between screens as a Parcelable. Equality rests on
 * the address alone, so lists and map keys treat a renamed page as the same entry.
 */
package com.dalletor.base.quickweb;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/** A quick-web page: its name and address. Two entries of the same address are the same page. */
public class QuickWebEntity implements Parcelable {
    /**
     * qaName can change and is ignored by equals and hashCode, so renaming an entry leaves its
     * place in a hash map intact.
     */
    private String qaName;
    private String qaAppUrl;

    public QuickWebEntity(String qaName, String qaAppUrl) {
        this.qaName = qaName;
        this.qaAppUrl = qaAppUrl;
    }

    /**
     * Reads the name first and the address second, the same order writeToParcel writes them.
     * Changing one order without the other swaps the fields.
     */
    protected QuickWebEntity(Parcel in) {
        qaName = in.readString();
        qaAppUrl = in.readString();
    }

    public static final Creator<QuickWebEntity> CREATOR = new Creator<QuickWebEntity>() {
        @Override
        public QuickWebEntity createFromParcel(Parcel in) {
            return new QuickWebEntity(in);
        }

        @Override
        public QuickWebEntity[] newArray(int size) {
            return new QuickWebEntity[size];
        }
    };

    public String getQaName() {
        return qaName;
    }

    public void setQaName(String qaName) {
        this.qaName = qaName;
    }

    public String getQaAppUrl() {
        return qaAppUrl;
    }

    @Override
    public boolean equals(Object o) {
        // Objects.equals lets two entries with null addresses count as equal.
        return o instanceof QuickWebEntity && Objects.equals(qaAppUrl, ((QuickWebEntity) o).qaAppUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(qaAppUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(qaName);
        dest.writeString(qaAppUrl);
    }
}
