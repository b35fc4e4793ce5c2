/*
 * Counts down in whole seconds across restarts. vtcOnSessionStart loads saved clock samples and
 * the countdown end from preferences, and vtcOnSessionEnd saves them. now() gives device time
 * minus an offset worked out from how device time and uptime moved since the saved sample.
 * setTimeRemaining fixes the end against now(), and getTimeRemaining counts down to it.
 */
package utils;

import com.badlogic.gdx.utils.TimeUtils;

/**
 * Keeps an offset between the device clock and the monotonic uptime so that
 * changes to the device clock can be detected and compensated.
 */
public class UnbiasedTime {

    static private long lastTimestamp = 0;
    static private long lastUptime = 0;
    static private long lastOffset = 0;
    static private long lastTimeRemaining = 0;
    static private long endTimestamp = 0;
    static private boolean usingDeviceTime = false;

    /**
     * Offset = new device time minus (saved device time less saved offset, plus elapsed uptime).
     * Example: a sample saved at 1000 s with offset 0 and uptime 500, then uptime 600 and a device
     * clock of 4700 after a one-hour jump, give 4700 − (1000 + 100) = 3600, so now() returns 1100.
     */
    static private long calculateOffset(long ts1, long ts2, long up1, long up2, long off1) {

        long calculatedOffset;

        long uptimeElapsed = up2 - up1;
        long lastRealtime = ts1 - off1;

        if (uptimeElapsed > 0) {
            calculatedOffset = ts2 - (lastRealtime + uptimeElapsed);

            usingDeviceTime = false;
        } else {
            // If uptime has not moved forward since the saved sample, the elapsed time cannot be
            // measured, so the saved offset is kept and usingDeviceTime is set.
            calculatedOffset = lastOffset;

            usingDeviceTime = true;
        }

        return calculatedOffset;

    }

    static private long getOffset() {
        long timestamp = getTimestamp();
        long uptime = getUptime();
        return calculateOffset(lastTimestamp, timestamp, lastUptime, uptime, lastOffset);
    }

    static public long now() {
        return TimeUtils.millis() / 1000 + -1 * getOffset();
    }

    static private long getUptime() {
        return TimeUtils.nanosToMillis(TimeUtils.nanoTime()) / 1000;
    }

    static private long getTimestamp() {
        return (TimeUtils.millis() / 1000);
    }

    static private void readPreferences() {

        // Missing samples default to the current readings, which makes the first offset 0.
        // endtimestamp is read after the first three lines because its default calls now(), which
        // uses the values just loaded. The defaults give an end 120 s away and a last duration of
        // 30.
        lastTimestamp = Utilities.prefs.getLong("timestamp", getTimestamp());
        lastUptime = Utilities.prefs.getLong("uptime", getUptime());
        lastOffset = Utilities.prefs.getLong("offset", 0);
        endTimestamp = Utilities.prefs.getLong("endtimestamp", now() + 120);
        lastTimeRemaining = Utilities.prefs.getLong("lastremaining", 30);

    }

    static private void writePreferences() {

        Utilities.prefs.putLong("timestamp", getTimestamp());
        Utilities.prefs.putLong("uptime", getUptime());
        // Saves the offset as of this moment together with fresh samples, so the next session
        // measures from here.
        Utilities.prefs.putLong("offset", getOffset());
        Utilities.prefs.putLong("endtimestamp", endTimestamp);
        Utilities.prefs.putLong("lastremaining", lastTimeRemaining);
        Utilities.prefs.flush();

    }

    static public void vtcOnSessionStart() {
        readPreferences();
    }

    static public void vtcOnSessionEnd() {
        writePreferences();
    }

    static public long vtcTimestampOffset() {
        return getOffset();
    }

    static public boolean vtcUsingDeviceTime() {
        return usingDeviceTime;
    }

    static public long getTimeRemaining() {

        // Negative once endTimestamp has passed.
        return endTimestamp - now();

    }

    static public long getLastTimeRemaining() {

        return lastTimeRemaining;

    }

    static public void setTimeRemaining(long seconds) {

        lastTimeRemaining = seconds;
        // Example: 60 seconds with now() at 1100 gives an end of 1160, and the countdown reaches 0
        // when now() does.
        endTimestamp = now() + seconds;

    }

}
