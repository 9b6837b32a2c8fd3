/*
 * Opens and parses the assets file anew on every getString call and returns one value. Nothing is
 * cached, so reading several keys parses the file several times.
 */
package com.dradaza;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the analytics settings shipped in assets/analytics.properties.
 */
public class PropertyConfigs {
    private static final String CONFIG_FILE = "analytics.properties";

    /**
     * A missing key gives an empty value; settings that cannot be read (no activity yet, or no
     * file) throw IllegalAccessException.
     */
    public static String getString(Activity activity, String key) throws IllegalAccessException {
        if (activity == null) {
            throw new IllegalAccessException("no activity to read " + CONFIG_FILE);
        }
        Properties properties = new Properties();
        // try-with-resources closes the asset stream even when load fails. The IOException's
        // message is copied into the IllegalAccessException, but the exception itself is not
        // attached as its cause.
        try (InputStream in = activity.getAssets().open(CONFIG_FILE)) {
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalAccessException("cannot read " + CONFIG_FILE + ": " + e.getMessage());
        }
        return properties.getProperty(key, "");
    }
}
