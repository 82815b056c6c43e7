/*
 * An immutable latitude and longitude pair that can be passed through a Parcel. equals and
 * hashCode both work on the raw double values, with no tolerance for rounding. writeToParcel and
 * CREATOR must write and read the two doubles in the same order, latitude first.
 */
package vn.tormerel.types;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * Tọa độ địa lý: vĩ độ và kinh độ, tính bằng độ.
 */
public class MFLocationCoordinate implements Parcelable {
    private final double latitude;
    private final double longitude;

    public MFLocationCoordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Keep
    public double getLatitude() {
        return latitude;
    }

    @Keep
    public double getLongitude() {
        return longitude;
    }

    /**
     * The coordinate of the differences, this less other, latitude and longitude apart.
     */
    public MFLocationCoordinate subtract(MFLocationCoordinate other) {
        // Nothing is wrapped or normalised: (10, 170) less (5, -170) gives (5, 340).
        return new MFLocationCoordinate(latitude - other.latitude, longitude - other.longitude);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MFLocationCoordinate)) {
            return false;
        }
        MFLocationCoordinate other = (MFLocationCoordinate) o;
        // Unlike ==, Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0.
        return Double.compare(latitude, other.latitude) == 0
                && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        // Double.hashCode follows the same equality as Double.compare, so equal coordinates get
        // equal hashes.
        return 31 * Double.valueOf(latitude).hashCode() + Double.valueOf(longitude).hashCode();
    }

    @Override
    public String toString() {
        return "MFLocationCoordinate(" + latitude + ", " + longitude + ")";
    }

    public static final Creator<MFLocationCoordinate> CREATOR = new Creator<MFLocationCoordinate>() {
        @Override
        public MFLocationCoordinate createFromParcel(Parcel source) {
            double latitude = source.readDouble();
            double longitude = source.readDouble();
            return new MFLocationCoordinate(latitude, longitude);
        }

        @Override
        public MFLocationCoordinate[] newArray(int size) {
            return new MFLocationCoordinate[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
    }
}
