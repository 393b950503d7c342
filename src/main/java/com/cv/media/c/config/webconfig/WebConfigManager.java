/*
 * Loads the subtitle language list once from the classpath resource /web_config.json and serves it
 * through a lazily created, synchronized singleton. The constructor reads the whole file and walks
 * subLang.languages in order into SubLangDo entries. It wraps them in the single SubLangConfig
 * that getSubLangConfig always returns.
 */
package com.cv.media.c.config.webconfig;

import com.cv.media.c.config.model.SubLangConfig;
import com.cv.media.c.config.model.SubLangDo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The web config. It ships with the module as web_config.json and is read once.
 */
public class WebConfigManager {

    private static WebConfigManager sInstance;

    private final SubLangConfig mSubLangConfig;

    private WebConfigManager() {
        try (InputStream in = WebConfigManager.class.getResourceAsStream("/web_config.json")) {
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token.
            JSONObject config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            JSONArray array = config.getJSONObject("subLang").getJSONArray("languages");
            List<SubLangDo> languages = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                languages.add(new SubLangDo(item.getString("code"), item.getString("text")));
            }
            mSubLangConfig = new SubLangConfig(languages);
        } catch (IOException | JSONException e) {
            // A missing key or an unreadable stream surfaces as IllegalStateException; sInstance
            // then stays null, so the next getInstance call tries again.
            throw new IllegalStateException("web_config.json cannot be read", e);
        }
    }

    public static synchronized WebConfigManager getInstance() {
        if (sInstance == null) {
            sInstance = new WebConfigManager();
        }
        return sInstance;
    }

    public SubLangConfig getSubLangConfig() {
        return mSubLangConfig;
    }
}
