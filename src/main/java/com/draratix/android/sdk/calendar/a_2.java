/*
 * Turns a date string into a Date by trying each pattern from f_2.a in list order and keeping the
 * first that parses. Patterns are read with US locale in UTC. It logs either the matching pattern
 * or that none matched, and returns null when nothing matched.
 */
package com.draratix.android.sdk.calendar;

import com.draratix.android.sdk.utility.DraraTixLog;

import j$.util.DesugarTimeZone;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class a_2 {
    public static final Date a(String str) {
        String format = null;
        String text;
        Date date = null;
        for (String str2 : (List<String>) f_2.a) {
            try {
                // US locale keeps month and day names fixed whatever the device language is.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(str2, Locale.US);
                // Strings without their own zone are read as UTC.
                simpleDateFormat.setTimeZone(DesugarTimeZone.getTimeZone("UTC"));
                // parse(String) reads from the start and may ignore trailing text, so an earlier,
                // shorter pattern can match first.
                Date parse = simpleDateFormat.parse(str);
                if (parse == null) {
                    date = null;
                } else {
                    format = str2;
                    date = parse;
                    // Stopping here makes list order decide which pattern wins.
                    break;
                }
            } catch (IllegalArgumentException e) {
                // pattern not usable, try the next one
            } catch (ParseException e) {
                // A failed pattern is logged and the loop moves on to the next one.
                DraraTixLog.e("Error parsing date " + str);
            }
        }
        // Null when the pattern list is empty or no pattern matched.
        if (date == null) {
            StringBuilder builder = new StringBuilder("No parser for ");
            builder.append(str);
            text = builder.toString();
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(str);
            builder.append(" parsed with ");
            builder.append(format);
            text = builder.toString();
        }
        DraraTixLog.d(text);
        return date;
    }
}
