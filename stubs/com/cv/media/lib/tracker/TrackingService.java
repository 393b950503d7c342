/*
 * Writes each event as one info log line tagged "TrackingService".
 */
package com.cv.media.lib.tracker;

import android.util.Log;

/**
 * Stand-in for the tracker library: the analytics backend can't be had, so each event is written
 * to android.util.Log under the tag "TrackingService".
 */
public class TrackingService {

    /** A tracking class, such as MfcTracking, whose methods hand events to {@link #track}. */
    public static <T> T get(Class<T> cls) {
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Hands one event to the backend. */
    public static void track(int eventId, String key, String value) {
        Log.i("TrackingService", eventId + " " + key + "=" + value);
    }
}
