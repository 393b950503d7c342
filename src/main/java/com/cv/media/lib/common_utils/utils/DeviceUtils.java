/*
 * Reads the JVM default locale's language code in lower case, such as "es" for a Spanish device.
 */
package com.cv.media.lib.common_utils.utils;

import java.util.Locale;

public class DeviceUtils {

    /** The device's language code, such as "en". */
    public static String getLocaleString() {
        return Locale.getDefault().getLanguage();
    }
}
