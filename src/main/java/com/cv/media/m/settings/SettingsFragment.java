/*
 * Shows a preference screen for subtitle on/off, subtitle language, audio language, video
 * resolution and player type, inflated from an XML resource. On creation it fills the subtitle
 * language list from the web configuration, reads the current values from the subtitle and
 * settings managers, and seeds each preference, falling back to the device language when nothing
 * is stored. One shared change listener turns each displayed value back into a stored code, writes
 * it through the matching manager and sends a tracking event. The list is padded at the top, and
 * its first and last rows keep D-pad focus from moving past the ends.
 */
package com.cv.media.m.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;
import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.aar.R;
import com.cv.media.c.config.model.SubLangDo;
import com.cv.media.c.config.webconfig.WebConfigManager;
import com.cv.media.c.subtitle.SubtitleSettingsManager;
import com.cv.media.c.tracking.MfcTracking;
import com.cv.media.c.ui.dialog.ConfirmDialog;
import com.cv.media.lib.common_utils.utils.DeviceUtils;
import com.cv.media.lib.tracker.TrackingService;
import com.cv.media.m.settings.preference.CommonDropDownPreference;
import com.cv.media.m.settings.preference.CommonSwitchPreference;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.LocaleUtils;
import org.apache.commons.lang3.StringUtils;

public class SettingsFragment extends PreferenceFragmentCompat {

    /**
     * Preference keys looked up with findPreference in initPreference; the switch key is also
     * compared in the change listener.
     */
    private final String KEY_PREF_SUBTITLES_LANG = "subtitles_lang";

    private final String KEY_PREF_AUDIO_LANG = "audio_lang";

    private final String KEY_PREF_VIDEO_RESOLUTION = "video_resolution";

    private final String KEY_PREF_SUBTITLES_STATE = "subtitles_state";

    private final String KEY_PREF_PLAYER_TYPE = "player_type";

    CommonSwitchPreference mPrefSubtitlesSwitch;
    CommonDropDownPreference mPrefSubtitleLang;
    CommonDropDownPreference mPrefAudioLang;
    CommonDropDownPreference mPrefResolution;

    CommonDropDownPreference mPrefPlayer;

    /**
     * Only the English entry is ever read (in initPreference); because it is always present, the
     * subtitle lookup always passes an English default locale.
     */
    private static final Map<String, Locale> sDefaultLocaleMaps = new HashMap<>();

    static {
        sDefaultLocaleMaps.put(Locale.ENGLISH.getLanguage(), Locale.ENGLISH);
        sDefaultLocaleMaps.put("es", LocaleUtils.toLocale("es"));
        sDefaultLocaleMaps.put("pt", LocaleUtils.toLocale("pt"));
    }

    /**
     * The arguments bundle is empty and nothing reads it back.
     */
    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the overlay to the host activity's theme so views inflated with it pick up the
        // overlay; skipped when the fragment has no activity.
        if (getActivity() != null) {
            getActivity().getTheme().applyStyle(
                    R.style.MyPreferenceThemeOverlay,
                    true
            );
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.setting_subtitles_index, rootKey);
        initPreference();
    }

    /**
     * Must run after setPreferencesFromResource, because every findPreference call here relies on
     * the inflated hierarchy.
     */
    private void initPreference() {
        mPrefSubtitleLang = findPreference(KEY_PREF_SUBTITLES_LANG);
        mPrefAudioLang = findPreference(KEY_PREF_AUDIO_LANG);
        mPrefResolution = findPreference(KEY_PREF_VIDEO_RESOLUTION);

        mPrefPlayer = findPreference(KEY_PREF_PLAYER_TYPE);

        // Entries and entry values are both set to the display text, so the stored value is text
        // and the listener maps it back to a code; a null or empty list keeps the entries from
        // XML.
        List<SubLangDo> subLangList = WebConfigManager.getInstance().getSubLangConfig().getLanguages();
        if(subLangList!=null && !subLangList.isEmpty()){
            int len = subLangList.size();
            CharSequence[] configEntries = new CharSequence[len];
            for (int i = 0; i < len; i++) {
                configEntries[i] = subLangList.get(i).getText();
            }
            mPrefSubtitleLang.setEntries(configEntries);
            mPrefSubtitleLang.setEntryValues(configEntries);
        }

        String subtitleLang;
        // The map always holds English, so the first branch always runs and the else branch is
        // never reached.
        if (sDefaultLocaleMaps.containsKey(Locale.ENGLISH.getLanguage())) {
            subtitleLang = StringUtils.trimToEmpty(SubtitleSettingsManager.getInstance().getSubtitleLangString(true, sDefaultLocaleMaps.get(Locale.ENGLISH.getLanguage())));
        } else {
            subtitleLang = StringUtils.trimToEmpty(SubtitleSettingsManager.getInstance().getSubtitleLangString(true));
        }
        String audioLang = StringUtils.trimToEmpty(SettingPreferencesManager.getInstance().getAudioLangString());

        mPrefSubtitlesSwitch = findPreference(KEY_PREF_SUBTITLES_STATE);
        mPrefSubtitlesSwitch.setOnPreferenceChangeListener(changeListener);
        mPrefSubtitlesSwitch.setChecked(SubtitleSettingsManager.getInstance().isSubtitleEnable());


        // Empty values fall back to the device language when it is pt, es or en, otherwise to
        // "en".
        if (TextUtils.isEmpty(subtitleLang)) {
            subtitleLang = getSupportedLocaleString();
        }
        if (TextUtils.isEmpty(audioLang)) {
            audioLang = getSupportedLocaleString();
        }

        // Selects the entry whose code matches the stored language, ignoring case, and shows its
        // text; with no match the preference keeps its current value.
        List<SubLangDo> subLangList1 = WebConfigManager.getInstance().getSubLangConfig().getLanguages();
        if (subLangList1 != null) {
            for(SubLangDo item : subLangList1){
                if(item.getCode().equalsIgnoreCase(subtitleLang)){
                    mPrefSubtitleLang.setValue(item.getText());
                    break;
                }
            }
        }

        // Upper-cased to fit the audio entry values, e.g. a stored "pt" becomes "PT".
        mPrefAudioLang.setValue(audioLang.toUpperCase());

        mPrefResolution.setValue(StringUtils.trimToEmpty(SettingPreferencesManager.getInstance().getResolution()));

        // Turns the stored int into the entry value string, e.g. type 1 becomes the
        // settings_player text plus "_2".
        mPrefPlayer.setValue(getPlayerValue(SettingPreferencesManager.getInstance().getManualPlayerType()));

        mPrefResolution.setOnPreferenceChangeListener(changeListener);
        mPrefAudioLang.setOnPreferenceChangeListener(changeListener);
        mPrefSubtitleLang.setOnPreferenceChangeListener(changeListener);

        mPrefPlayer.setOnPreferenceChangeListener(changeListener);
    }

    /**
     * Returns true when the framework should store the new value and false when it should not: the
     * switch always returns false, and other preferences return false on an exception or an
     * unknown preference.
     */
    private Preference.OnPreferenceChangeListener changeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            if (preference.getKey().equals(KEY_PREF_SUBTITLES_STATE)) {
                // isChecked still holds the state before the change, so switching off needs
                // confirmation and switching on applies at once.
                if (((TwoStatePreference) preference).isChecked()) {

                    showConfirmDialog(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            ((TwoStatePreference) preference).setChecked((Boolean) newValue);
                            // Runs only on confirm; cancelling leaves both the switch and the
                            // stored flag on.
                            SubtitleSettingsManager.getInstance().setKeySubtitleEnable(false);
                            TrackingService.get(MfcTracking.class).track_1101("subSwitch", "off");
                        }

                        @Override
                        public void onCancel() {

                        }
                    },
                            R.string.settings_confirm_dialog_title,
                            R.string.settings_confirm_subtitle_setting_notice,
                            R.string.settings_confirm_dialog_agree,
                            R.string.settings_confirm_dialog_refuse);
                } else {
                    ((TwoStatePreference) preference).setChecked((Boolean) newValue);
                    SubtitleSettingsManager.getInstance().setKeySubtitleEnable((Boolean) newValue);
                    TrackingService.get(MfcTracking.class).track_1101("subSwitch", "on");
                }
                // False stops the framework from toggling the switch, since the state is set by
                // hand above, or later in the dialog.
                return false;
            } else {

                // Maps display text back to its code, ignoring case, e.g. an item with text
                // "English" and code "en" turns val into "en"; any other value passes through
                // unchanged.
                String val = (String) newValue;
                List<SubLangDo> subLangList = WebConfigManager.getInstance().getSubLangConfig().getLanguages();
                if (subLangList != null) {
                    for(SubLangDo item : subLangList){
                        if(item.getText().equalsIgnoreCase(val)){
                            val = item.getCode();
                            break;
                        }
                    }
                }

                try {
                    if (preference == mPrefPlayer) {
                        // E.g. a value ending in "_3" gives type 2.
                        int code = getPlayerType(val);
                        SettingPreferencesManager.getInstance().setManualPlayerType(code);
                        TrackingService.get(MfcTracking.class).track_1101("playertype", val);
                        return true;
                    } else if (preference == mPrefSubtitleLang) {
                        // Lower-cased before parsing; LocaleUtils.toLocale throws
                        // IllegalArgumentException on a malformed code, which the catch below
                        // turns into false.
                        SubtitleSettingsManager.getInstance().setSubtitleLang(LocaleUtils.toLocale(val.toLowerCase()));
                        TrackingService.get(MfcTracking.class).track_1101("subLanguage", val.toLowerCase());
                        return true;
                    } else if (preference == mPrefResolution) {
                        SettingPreferencesManager.getInstance().setResolution(val);
                        TrackingService.get(MfcTracking.class).track_1101("resolution", val);
                        return true;
                    } else if (preference == mPrefAudioLang) {
                        Locale locale;
                        // Tests the raw newValue; "OTHER" lower-cased is "other", which toLocale
                        // rejects as a language code, so the Locale is built directly.
                        if (newValue.equals("OTHER")) {
                            locale = new Locale("other");
                        } else {
                            locale = LocaleUtils.toLocale(val.toLowerCase());
                        }
                        SettingPreferencesManager.getInstance().setAudioLang(locale);
                        TrackingService.get(MfcTracking.class).track_1101("audioLanguage", val.toLowerCase());
                        return true;
                    }
                } catch (Exception e) {
                    // Returning false leaves the old value in place when parsing or storing fails.
                    e.printStackTrace();
                    return false;
                }
            }
            return false;
        }
    };

    /**
     * Transform the player type to its preference value.
     */
    private String getPlayerValue(int type) {
        // Type 2 maps to suffix "_3" and type 1 to "_2"; any other type, 0 and -1 included, maps
        // to "_1".
        if (type == 2) {
            return getString(R.string.settings_player) + "_3";
        } else if (type == 1) {
            return getString(R.string.settings_player) + "_2";
        } else {
            return getString(R.string.settings_player) + "_1";
        }
    }

    /**
     * Transform the preference value to the player type.
     */
    private int getPlayerType(String val) {
        // Reverse of getPlayerValue, read from the last character: "3" gives 2 and "2" gives 1,
        // while "_1", empty or null all give -1.
        if (!TextUtils.isEmpty(val)) {
            if (val.endsWith("3")) {
                return 2;
            } else if (val.endsWith("2")) {
                return 1;
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * The dialog closes with back but not with a touch outside it.
     */
    private void showConfirmDialog(ConfirmDialog.ConfirmListener listener, int titleID, int msgID, int confirm, int cancel) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(),
                getString(titleID), getString(msgID), getString(confirm), getString(cancel), listener);
        confirmDialog.setCancelable(true);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();

    }

    @Override
    public RecyclerView onCreateRecyclerView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        RecyclerView recyclerView = super.onCreateRecyclerView(inflater, parent, savedInstanceState);
        // Replaces the top padding, zeroes left and right, and keeps the bottom padding.
        int px60 = getResources().getDimensionPixelSize(R.dimen.c_ui_sm_60);
        recyclerView.setPadding(0, px60, 0, recyclerView.getPaddingBottom());
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // Pointing next-focus-up at the view itself stops D-pad focus leaving the first
                // row upward; the check below does the same downward for the last row.
                if (0 == recyclerView.findContainingViewHolder(view).getAdapterPosition()) {
                    view.setNextFocusUpId(view.getId());
                }
                if (recyclerView.getAdapter().getItemCount() - 1 == recyclerView.findContainingViewHolder(view).getAdapterPosition()) {
                    view.setNextFocusDownId(view.getId());
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {

            }
        });
        return recyclerView;
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        return super.onPreferenceTreeClick(preference);
    }

    /**
     * Returns the device language only when it is pt, es or en; e.g. "fr" gives "en".
     */
    public String getSupportedLocaleString() {
        String lang = DeviceUtils.getLocaleString();
        if ("pt".equals(lang) || "es".equals(lang) || "en".equals(lang))
            return lang;

        return "en";
    }

}
