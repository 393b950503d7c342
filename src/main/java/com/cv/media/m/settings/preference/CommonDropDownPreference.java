/*
 * Adds no behavior; its (Context, AttributeSet) constructor lets preference XML inflate it just
 * like DropDownPreference.
 */
package com.cv.media.m.settings.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DropDownPreference;

public class CommonDropDownPreference extends DropDownPreference {

    public CommonDropDownPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
