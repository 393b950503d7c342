/*
 * Holds the subtitle language entries in the order given; the list is kept as passed, not copied.
 */
package com.cv.media.c.config.model;

import java.util.List;

/**
 * The web config's subtitle languages.
 */
public class SubLangConfig {

    private final List<SubLangDo> languages;

    public SubLangConfig(List<SubLangDo> languages) {
        this.languages = languages;
    }

    public List<SubLangDo> getLanguages() {
        return languages;
    }
}
