/*
 * Formats a time for display in the default time zone and locale, choosing a pattern by comparing
 * its date with today: an earlier year adds a two-digit year, the same day shows only the time,
 * and other dates show month and day.
 */
package unnamed;

import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public final class TimeFormatter {

    public static String formatTime(long millis) {
        final Calendar currentTime = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        final int currentDay = currentTime.get(Calendar.DAY_OF_MONTH);
        final int currentMonth = currentTime.get(Calendar.MONTH);
        final int currentYear = currentTime.get(Calendar.YEAR);
        // The same Calendar is reused, so today's fields must be read before it is moved to
        // millis.
        currentTime.setTimeInMillis(millis);
        final int day = currentTime.get(Calendar.DAY_OF_MONTH);
        final int month = currentTime.get(Calendar.MONTH);
        final int year = currentTime.get(Calendar.YEAR);
        // A later year falls through to the month-and-day pattern, as does the same day number in
        // another month.
        if (currentYear > year) {
            return DateFormat.format("yy.M.dd a h:mm", currentTime).toString();
        }
        if (currentDay == day && currentMonth == month && currentYear == year) {
            return DateFormat.format("a h:mm", currentTime).toString();
        }
        return DateFormat.format("M.dd a h:mm", currentTime).toString();
    }
}
