/*
 * Forwards setting-change events to TrackingService under event id 1101, passing the key and value
 * unchanged.
 */
package com.cv.media.c.tracking;

import com.cv.media.lib.tracker.TrackingService;

/**
 * The media app's tracking events.
 */
public class MfcTracking {

    /** Event 1101: a setting was changed to a value. */
    public void track_1101(String key, String value) {
        TrackingService.track(1101, key, value);
    }
}
