/*
 * An immutable pair of a language code and the text shown for it; WebConfigManager builds one per
 * entry of the languages array.
 */
package com.cv.media.c.config.model;

/**
 * A subtitle language of the web config: its code, such as "en", and its display text.
 */
public class SubLangDo {

    private final String code;

    private final String text;

    public SubLangDo(String code, String text) {
        this.code = code;
        this.text = text;
    }

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
