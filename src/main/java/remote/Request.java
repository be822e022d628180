/*
 * A Parcelable request carrying only its query string: writeToParcel writes that one string and
 * CREATOR reads it back, so both sides must keep the same single-field layout.
 */
package remote;

import android.os.Parcel;
import android.os.Parcelable;

/** A request to the remote service: what is asked for. */
public class Request implements Parcelable {
    public static final Creator<Request> CREATOR = new Creator<Request>() {
        @Override
        public Request createFromParcel(Parcel source) {
            return new Request(source.readString());
        }

        @Override
        public Request[] newArray(int size) {
            return new Request[size];
        }
    };

    public final String query;

    public Request(String query) {
        this.query = query;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(query);
    }
}
