/*
 * Stores the audio language, resolution and manual player type in the private SharedPreferences
 * file "settings", through one eagerly created instance. init must run before any other call,
 * because every accessor uses mPrefs. Each setter writes in the background with apply(), and later
 * reads through the same preferences still see the new value at once.
 */
package com.cv.media.m.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.cv.media.lib.common_utils.utils.DeviceUtils;

import java.util.Locale;

/**
 * Saves the audio language, video resolution and player type in SharedPreferences.
 */
public class SettingPreferencesManager {

    private static final String KEY_AUDIO_LANG = "audio_lang";

    private static final String KEY_RESOLUTION = "resolution";

    private static final String KEY_PLAYER_TYPE = "player_type";

    private static final SettingPreferencesManager sInstance = new SettingPreferencesManager();

    private SharedPreferences mPrefs;

    public static SettingPreferencesManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mPrefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /** The saved audio language, empty when none is saved. */
    public String getAudioLangString() {
        return getAudioLangString(false);
    }

    /** The saved audio language; with none saved, the device language if isDefaultSystemLang, else empty. */
    public String getAudioLangString(boolean isDefaultSystemLang) {
        // A saved value always wins; the fallback is used only when the key is absent, so a
        // Spanish device with nothing saved gives "es" for true and "" for false.
        return mPrefs.getString(KEY_AUDIO_LANG, isDefaultSystemLang ? DeviceUtils.getLocaleString() : "");
    }

    public void setAudioLang(Locale locale) {
        // Saves Locale.toString(), such as "es" for new Locale("es").
        mPrefs.edit().putString(KEY_AUDIO_LANG, locale.toString()).apply();
    }

    public String getResolution() {
        // Gives null, not an empty string, when nothing is saved.
        return mPrefs.getString(KEY_RESOLUTION, null);
    }

    public void setResolution(String resolution) {
        mPrefs.edit().putString(KEY_RESOLUTION, resolution).apply();
    }

    /** The saved player type, -1 when none is saved. */
    public int getManualPlayerType() {
        return mPrefs.getInt(KEY_PLAYER_TYPE, -1);
    }

    public void setManualPlayerType(int type) {
        mPrefs.edit().putInt(KEY_PLAYER_TYPE, type).apply();
    }
}
