/*
 * The contract other modules use to read the user's playback settings, hold wake locks by tag and
 * get the settings screen.
 */
package com.cv.media.c.interfaces.service.settings;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * The settings service that other modules reach through the router.
 */
public interface ISettingsService {

    /** Called by the router with the application context before any other call. */
    void init(Context context);

    String getAudioLangString(boolean isDefaultSystemLang);

    String getCdn();

    /**
     * The tests expect -1 while the player is left on Auto.
     */
    int getUserPlayerType();

    void acquireWakeLock(String tag);

    void releaseWakeLock(String tag);

    String getManualRegion();

    boolean allowTrailerCache();

    boolean allowTrailerAutoPlay();

    boolean isTrailerSoundOn();

    String getResolution();

    Fragment getSettingFragment();
}
