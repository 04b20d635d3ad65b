/*
 * Lazily created singleton that holds a version name, major and minor numbers and bundled version
 * info, and reports the default locale, time zone and local host name. Construction starts a
 * host-name lookup on a background thread, and its result goes to a callback built with this
 * instance. The version fields keep their defaults until applyVersionString runs, which the static
 * parseVersion exposes.
 */
package com.belrivia.atom.sdk;

import com.ironsource.Wg;
import com.belrivia.atom.sdk.utils.Threads;
import com.belrivia.atom.sdk.utils.fi.AtomConsumer;

import j$.util.Objects;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfo {
    private static DeviceInfo instance;
    /**
     * These defaults keep getVersionString usable before any version has been parsed.
     */
    private String name = "unknown";
    private int major = 0;
    private int minor = 0;
    private String versionInfo;

    public static void parseVersion(DeviceInfo deviceInfo, String version) {
        deviceInfo.applyVersionString(version);
    }

    /**
     * Reads version.info from a version.properties resource on the class path; a missing resource,
     * a missing key or an IOException each yields "unknown".
     */
    private String loadVersionInfo() {
        try {
            Properties properties = new Properties();
            ClassLoader classLoader = this.getClass().getClassLoader();
            // Throws NullPointerException when there is no class loader, and the IOException catch
            // below does not handle it.
            Objects.requireNonNull(classLoader);
            try (InputStream resourceAsStream = classLoader.getResourceAsStream("version.properties")) {
                if (resourceAsStream != null) {
                    properties.load(resourceAsStream);
                    return properties.getProperty("version.info", "unknown");
                }
            }
        } catch (IOException e) {
            AtomLogger.errorLog("b", "Failed to load  version Info. Error: " + e.getMessage());
        }
        return "unknown";
    }

    public static void getHostName(AtomConsumer callback) {
        fetchHostName(callback);
    }

    public String getVersionString() {
        // There is no separator between name and major: name "v", major 2 and minor 5 give "v2,5".
        return name + major + "," + minor;

    }

    public String getTimeZoneId() {
        String timeZoneId = TimeZone.getDefault().getID();
        // Lowercases the zone ID, so "Europe/Paris" becomes "europe/paris".
        return timeZoneId == null ? null : timeZoneId.toLowerCase();
    }

    private void applyVersionString(String versionString) {

        // Extract name
        Pattern namePattern = Pattern.compile("[^0-9]*");
        // [^0-9]* always matches at index 0, even when the match is empty, so for "5,1" the name
        // becomes "" instead of staying "unknown".
        Matcher nameMatcher = namePattern.matcher(versionString);
        if (nameMatcher.find()) {
            name = nameMatcher.group();
        }

        // Extract major and minor
        Pattern majorMinorPattern = Pattern.compile("[0-9]+,[0-9]+");
        Matcher majorMinorMatcher = majorMinorPattern.matcher(versionString);
        // Takes only the first digits,digits pair: "build 12,3" gives major 12 and minor 3. Digit
        // runs beyond int range make parseInt throw NumberFormatException.
        if (majorMinorMatcher.find()) {
            String[] majorMinor = majorMinorMatcher.group().split(",");
            major = majorMinor.length > 0 ? Integer.parseInt(majorMinor[0]) : 0;
            minor = majorMinor.length > 1 ? Integer.parseInt(majorMinor[1]) : 0;
        }
        // The resource is read again on every call.
        versionInfo = loadVersionInfo();
    }

    public String getLocale() {
        Locale locale = Locale.getDefault();
        // Locale.toString joins language and country with an underscore, so en_US becomes "en_us".
        return locale.toString().toLowerCase();
    }

    private DeviceInfo() {
        loadInBackground(new com.unity3d.ads.adplayer.a_2(this, 4));
    }

    private void loadInBackground(AtomConsumer callback) {
        // InetAddress.getLocalHost can block on name resolution, which is why the lookup runs off
        // the caller's thread.
        Threads.runOnBackgroundThread(() -> fetchHostName(callback));
    }

    /**
     * synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized DeviceInfo getInstance() {
        if (instance == null) instance = new DeviceInfo();
        return instance;
    }

    private static void fetchHostName(AtomConsumer callback) {
        try {
            InetAddress ip = InetAddress.getLocalHost();
            if (callback != null) callback.accept(ip.getHostName());
        } catch (Exception e) {
            Wg.o(e, new StringBuilder("Failed to get local host. Error: "), "b");
            if (callback != null) callback.accept( "unknown");
        }
    }
}
