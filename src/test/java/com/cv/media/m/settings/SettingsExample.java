/*
 * Plays the host app under Robolectric. It creates an activity, initializes SettingService with
 * the application context and attaches the service's fragment. It then prints one line per
 * top-level row of the preference screen: switch rows print on or off, and other rows print their
 * summary.
 */
package com.cv.media.m.settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.TwoStatePreference;

import com.cv.media.m.settings.route.SettingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: does the host app's part under Robolectric and prints each row of the settings screen.
 * Not a test; run it with -Dtest=SettingsExample.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsExample {

    @Test
    public void showSettings() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        SettingService service = new SettingService();
        service.init(activity.getApplicationContext());
        Fragment fragment = service.getSettingFragment();
        // commitNow attaches the fragment synchronously, and idling the main looper runs the
        // queued work, so the screen exists before it is read.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        // The cast requires the service to return a PreferenceFragmentCompat.
        PreferenceScreen screen = ((PreferenceFragmentCompat) fragment).getPreferenceScreen();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            Preference row = screen.getPreference(i);
            Object shown = row instanceof TwoStatePreference
                    ? (((TwoStatePreference) row).isChecked() ? "on" : "off") : row.getSummary();
            System.out.println(row.getTitle() + ": " + shown);
        }
    }
}
