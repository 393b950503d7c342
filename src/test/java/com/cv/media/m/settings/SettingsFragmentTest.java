/*
 * Drives SettingService and its SettingsFragment as the host app and a user do, on a TV-sized
 * Robolectric screen. Each test checks what is shown, what is saved and what is tracked. open()
 * gives a fresh activity and fragment, and calling it again partway through a test shows what a
 * reopened screen reads back from storage. Tracking is read back from the log lines that
 * TrackingService writes.
 */
package com.cv.media.m.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.DropDownPreference;
import androidx.preference.TwoStatePreference;
import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.aar.R;
import com.cv.media.c.subtitle.SubtitleSettingsManager;
import com.cv.media.m.settings.route.SettingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * Each job of the settings module, driven as the host app and a user drive it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-television")
public class SettingsFragmentTest {

    /**
     * These are the screen indices of the rows, and they double as RecyclerView adapter positions;
     * that holds only while each row is a direct, visible child in this order.
     */
    private static final int SWITCH = 0, SUBTITLE_LANG = 1, AUDIO_LANG = 2, RESOLUTION = 3, PLAYER = 4;

    /**
     * Kept across open() calls within a test, so the same service is re-initialized with each new
     * activity's context.
     */
    private final SettingService service = new SettingService();

    private SettingsFragment fragment;

    /** The host's part: init the service, show its fragment in an activity. */
    private void open() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        service.init(activity.getApplicationContext());
        fragment = (SettingsFragment) service.getSettingFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
    }

    private View row(int position) {
        // This works only for rows that are already laid out, which is why open() idles the
        // looper.
        return fragment.getListView().findViewHolderForAdapterPosition(position).itemView;
    }

    private String shown(int position) {
        // String.valueOf turns a null summary into "null" rather than throwing; only drop-down
        // rows may be passed in.
        return String.valueOf(((DropDownPreference) fragment.getPreferenceScreen().getPreference(position)).getSummary());
    }

    private void pick(int position, int item) {
        // The click opens the row's spinner and setSelection picks the item; idling the looper
        // then lets the selection callback save and track it before the caller asserts.
        row(position).performClick();
        ((Spinner) row(position).findViewById(androidx.preference.R.id.spinner)).setSelection(item);
        ShadowLooper.idleMainLooper();
    }

    private boolean switchShown() {
        return ((TwoStatePreference) fragment.getPreferenceScreen().getPreference(SWITCH)).isChecked();
    }

    private static void assertTracked(String key, String value) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TrackingService");
        // Checks only the newest log line, in the form "1101 key=value"; if nothing was logged,
        // get throws.
        assertEquals("1101 " + key + "=" + value, logs.get(logs.size() - 1).msg);
    }

    @Test
    public void openShowsDefaultsWithNothingSaved() {
        open();
        // With nothing saved, the switch is off, the subtitles show English, the audio shows the
        // device language upper-cased ("EN") and the player shows Auto.
        assertFalse(switchShown());
        assertEquals("English", shown(SUBTITLE_LANG));
        assertEquals("EN", shown(AUDIO_LANG));
        assertEquals("Auto", shown(PLAYER));
    }

    @Test
    public void turnSubtitlesOnSavesAndTracks() {
        open();
        // Turning subtitles on needs no confirmation: one click saves true and tracks "on".
        row(SWITCH).performClick();
        assertTrue(switchShown());
        assertTrue(SubtitleSettingsManager.getInstance().isSubtitleEnable());
        assertTracked("subSwitch", "on");
    }

    @Test
    public void turnSubtitlesOffAsksFirst() {
        open();
        row(SWITCH).performClick();
        // The second click tries to turn subtitles off and opens the confirm dialog instead.
        row(SWITCH).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A touch outside the dialog must not dismiss it; only the agree button applies the
        // change.
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.confirm_agree).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(switchShown());
        assertFalse(SubtitleSettingsManager.getInstance().isSubtitleEnable());
        assertTracked("subSwitch", "off");
    }

    @Test
    public void refuseOrBackLeavesSubtitlesOn() {
        open();
        row(SWITCH).performClick();
        row(SWITCH).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_refuse).performClick();
        // The refused dialog left the switch on, so this click opens a new dialog, and back then
        // dismisses it without changing anything.
        row(SWITCH).performClick();
        ShadowDialog.getLatestDialog().onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(switchShown());
        assertTrue(SubtitleSettingsManager.getInstance().isSubtitleEnable());
    }

    @Test
    public void chooseSubtitleLanguageSavesItsCode() {
        open();
        // Item 2 of the subtitle list is Português, and its code "pt" is what gets saved and
        // tracked.
        pick(SUBTITLE_LANG, 2);
        assertEquals("Português", shown(SUBTITLE_LANG));
        assertEquals("pt", SubtitleSettingsManager.getInstance().getSubtitleLangString(false));
        assertTracked("subLanguage", "pt");
    }

    @Test
    public void subtitleCodeThatIsNoLocaleIsRefused() {
        open();
        // callChangeListener returns the listener's verdict, and false means nothing is saved and
        // the summary stays as it was.
        assertFalse(fragment.getPreferenceScreen().getPreference(SUBTITLE_LANG).callChangeListener("no locale"));
        assertEquals("English", shown(SUBTITLE_LANG));
        assertEquals("", SubtitleSettingsManager.getInstance().getSubtitleLangString(false));
    }

    @Test
    public void chooseAudioLanguageSavesLocale() {
        open();
        pick(AUDIO_LANG, 1);
        assertEquals("es", service.getAudioLangString(false));
        assertTracked("audioLanguage", "es");
    }

    @Test
    public void otherAudioLanguageShowsAgainUpperCase() {
        open();
        pick(AUDIO_LANG, 3);
        // "other" is saved as it is, and because it is saved it wins over the device fallback that
        // true would allow.
        assertEquals("other", service.getAudioLangString(true));
        open();
        assertEquals("OTHER", shown(AUDIO_LANG));
    }

    @Test
    public void chooseResolutionSavesAndTracks() {
        open();
        pick(RESOLUTION, 1);
        assertEquals("720P", service.getResolution());
        assertTracked("resolution", "720P");
    }

    @Test
    public void choosePlayerMapsValueToType() {
        open();
        // Item 2 saves type 2 but tracks the value "Player_3"; item 1 saves 1, and item 0, Auto,
        // saves -1.
        pick(PLAYER, 2);
        assertEquals(2, service.getUserPlayerType());
        assertTracked("playertype", "Player_3");
        open();
        assertEquals("Exo player", shown(PLAYER));
        pick(PLAYER, 1);
        assertEquals(1, service.getUserPlayerType());
        open();
        assertEquals("System player", shown(PLAYER));
        pick(PLAYER, 0);
        assertEquals(-1, service.getUserPlayerType());
    }

    @Test
    public void focusStaysInList() {
        open();
        RecyclerView list = fragment.getListView();
        // The list must be padded at the top by c_ui_sm_60, and D-pad focus must stay in it: up
        // from the first row and down from the last both return that same row.
        assertEquals(fragment.getResources().getDimensionPixelSize(R.dimen.c_ui_sm_60), list.getPaddingTop());
        View first = row(SWITCH), last = row(PLAYER);
        assertSame(first, list.focusSearch(first, View.FOCUS_UP));
        assertSame(last, list.focusSearch(last, View.FOCUS_DOWN));
    }

    @Test
    public void serviceGivesFixedValuesAndNewScreens() {
        open();
        service.acquireWakeLock("t");
        service.releaseWakeLock("t");
        // The wake lock calls only need to not throw; the CDN and region are null and all trailer
        // options are off.
        assertNull(service.getCdn());
        assertNull(service.getManualRegion());
        assertFalse(service.allowTrailerCache() || service.allowTrailerAutoPlay() || service.isTrailerSoundOn());
        assertNotSame(service.getSettingFragment(), service.getSettingFragment());
        assertEquals("", service.getAudioLangString(false));
    }

    @Test
    @Config(qualifiers = "+es")
    public void deviceSpanishIsTheAudioDefault() {
        // "+es" layers a Spanish locale over the class qualifiers; Spanish is supported, so the
        // audio defaults to "ES" while the subtitle row still shows English.
        open();
        assertEquals("es", fragment.getSupportedLocaleString());
        assertEquals("ES", shown(AUDIO_LANG));
        assertEquals("English", shown(SUBTITLE_LANG));
    }

    @Test
    @Config(qualifiers = "+fr")
    public void deviceFrenchFallsBackToEnglish() {
        // French is not supported, so the supported locale and the audio default both fall back to
        // English.
        open();
        assertEquals("en", fragment.getSupportedLocaleString());
        assertEquals("EN", shown(AUDIO_LANG));
    }
}
