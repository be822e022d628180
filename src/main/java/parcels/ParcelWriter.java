/*
 * Writes a nullable Request as an int presence flag followed by the request's own fields, so a
 * reader can tell null from a value.
 */
package parcels;

import android.os.Parcel;

import remote.Request;

/** Writes parcelables behind a presence marker: marker before a value, 0 for null. */
public final class ParcelWriter {
    public static final int marker = 1;

    private ParcelWriter() {
    }

    public static void writeParcelable(Parcel parcel, Request request) {
        if (request == null) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(marker);
        // A reader must read the int first and call Request.CREATOR only when it equals marker;
        // flags 0 asks for no return-value handling.
        request.writeToParcel(parcel, 0);
    }
}
