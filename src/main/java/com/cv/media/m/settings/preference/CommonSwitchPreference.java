/*
 * Adds no behavior to SwitchPreferenceCompat; the (Context, AttributeSet) constructor is the one
 * that preference XML inflation calls.
 */
package com.cv.media.m.settings.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.SwitchPreferenceCompat;

public class CommonSwitchPreference extends SwitchPreferenceCompat {

    public CommonSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
