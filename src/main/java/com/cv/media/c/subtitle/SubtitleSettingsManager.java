/*
 * Keeps the subtitle on/off flag and the chosen language in the private SharedPreferences file
 * "subtitle", behind one eagerly created instance. init must run before any getter or setter,
 * since each of them uses mPrefs; calling init again just rebinds to the given context's file.
 */
package com.cv.media.c.subtitle;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * Saves whether subtitles are shown and in which language, in SharedPreferences.
 */
public class SubtitleSettingsManager {

    private static final String KEY_SUBTITLE_ENABLE = "subtitle_enable";

    private static final String KEY_SUBTITLE_LANG = "subtitle_lang";

    private static final SubtitleSettingsManager sInstance = new SubtitleSettingsManager();

    private SharedPreferences mPrefs;

    public static SubtitleSettingsManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mPrefs = context.getSharedPreferences("subtitle", Context.MODE_PRIVATE);
    }

    public boolean isSubtitleEnable() {
        return mPrefs.getBoolean(KEY_SUBTITLE_ENABLE, false);
    }

    public void setKeySubtitleEnable(boolean enable) {
        mPrefs.edit().putBoolean(KEY_SUBTITLE_ENABLE, enable).apply();
    }

    public void setSubtitleLang(Locale locale) {
        // Stores Locale.toString(), so new Locale("pt") saves "pt" and a country adds a suffix, as
        // in "pt_BR".
        mPrefs.edit().putString(KEY_SUBTITLE_LANG, locale.toString()).apply();
    }

    /** The saved subtitle language, else the device language if useDefault, else empty. */
    public String getSubtitleLangString(boolean useDefault) {
        return getSubtitleLangString(useDefault, Locale.getDefault());
    }

    /** The saved subtitle language, else defaultLocale's language if useDefault, else empty. */
    public String getSubtitleLangString(boolean useDefault, Locale defaultLocale) {
        // The default applies only when no value is saved: with nothing saved and useDefault true
        // on an English device this gives "en", while any saved string always wins.
        return mPrefs.getString(KEY_SUBTITLE_LANG, useDefault ? defaultLocale.getLanguage() : "");
    }
}
