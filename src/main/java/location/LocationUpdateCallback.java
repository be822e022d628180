/*
 * Pairs one location client with its options. The client bundles the listeners that receive
 * positions and errors, the processor a fix passes through, and the provider plus the handle it
 * needs to stop updates. client and options are fixed at construction, while every Client field is
 * public and set by callers.
 */
package location;

import android.location.Location;

import geolocation.ErrorCode;

/** The callback of one location client's updates, with that client's options. */
public class LocationUpdateCallback {
    public final Client client;
    public final Options options;

    public LocationUpdateCallback(Client client, Options options) {
        this.client = client;
        this.options = options;
    }

    /** A location client: where its updates go, and how they are stopped. */
    public static class Client {
        public PositionListener positionChangedCallback;
        public LocationProcessor locationProcessor;
        public LocationProvider locationProvider;
        /**
         * The handle passed to LocationProvider.removeLocationUpdates, typed Object to match that
         * method's parameter.
         */
        public Object locationCallback;
        public ErrorListener errorCallback;
    }

    public static class Options {
        public final boolean useMslAltitude;

        public Options(boolean useMslAltitude) {
            this.useMslAltitude = useMslAltitude;
        }
    }

    public interface PositionListener {
        void onPositionChanged(Location location);
    }

    public interface LocationProcessor {
        void process(Location location);
    }

    public interface LocationProvider {
        void removeLocationUpdates(Object callback);
    }

    public interface ErrorListener {
        void onError(ErrorCode errorCode);
    }
}
