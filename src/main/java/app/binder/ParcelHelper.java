/*
 * Static helper that reads a nullable Parcelable written after an int presence flag. It cannot be
 * instantiated.
 */
package app.binder;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads values in the layout binder interfaces write them. */
final public class ParcelHelper {

    private ParcelHelper() {}

    /** A nullable Parcelable is preceded by an int: 0 for null, otherwise the value follows. */
    public static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }
}
