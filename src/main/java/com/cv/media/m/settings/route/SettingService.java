/*
 * Registered with ARouter at "/settings/s_service", exposing settings to other modules through
 * ISettingsService. init sets up both the settings and subtitle managers from a Context; the audio
 * language, player type and resolution getters delegate to the settings manager. The CDN, region
 * and trailer methods return fixed null or false, the wake-lock methods do nothing, and each
 * getSettingFragment call builds a new SettingsFragment.
 */
package com.cv.media.m.settings.route;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.cv.media.c.interfaces.service.settings.ISettingsService;
import com.cv.media.c.subtitle.SubtitleSettingsManager;
import com.cv.media.m.settings.SettingPreferencesManager;
import com.cv.media.m.settings.SettingsFragment;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/settings/s_service")
public class SettingService implements ISettingsService {

    /**
     * Sets up both singleton managers with the given context; the delegating getters below read
     * from the settings manager.
     */
    @Override
    public void init(Context context) {
        SettingPreferencesManager.getInstance().init(context);
        SubtitleSettingsManager.getInstance().init(context);
    }

    @Override
    public String getAudioLangString(boolean isDefaultSystemLang) {
        return SettingPreferencesManager.getInstance().getAudioLangString(isDefaultSystemLang);
    }

    @Override
    public String getCdn() {
        return null;
    }

    @Override
    public int getUserPlayerType() {
        return SettingPreferencesManager.getInstance().getManualPlayerType();
    }


    @Override
    public void acquireWakeLock(String tag) {

    }

    @Override
    public void releaseWakeLock(String tag) {
    }

    @Override
    public String getManualRegion() {
        return null;
    }

    @Override
    public boolean allowTrailerCache() {
        return false;
    }

    @Override
    public boolean allowTrailerAutoPlay() {
        return false;
    }

    @Override
    public boolean isTrailerSoundOn() {
        return false;
    }

    @Override
    public String getResolution() {
        return SettingPreferencesManager.getInstance().getResolution();
    }

    @Override
    public Fragment getSettingFragment() {
        // Returns a fresh fragment each call, not a shared instance.
        return SettingsFragment.newInstance();
    }
}
