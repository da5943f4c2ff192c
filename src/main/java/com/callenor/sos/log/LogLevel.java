/*
 * One timestamped log entry, created by LogInfo.record and rendered as a single line of text by
 * toString.
 */
package com.callenor.sos.log;

import android.text.format.DateFormat;

public final class LogLevel
{
    public LogLevel(long timestamp, int level, String message)
    {
        this.timestamp = timestamp;
        this.level = level;
        this.message = message;
    }

    /**
     * Milliseconds since the epoch, taken from System.currentTimeMillis in LogInfo.record.
     */
    public long timestamp;
    public int level;
    public String message;

    /**
     * Numbers follow android.util.Log (2 = V through 7 = A), with 0 shown as DEV. Any other value
     * prints NONE. Output is "MM-dd HH:mm:ss LEVEL message".
     */
    @Override
    public final String toString()
    {
        String level = "NONE";

        switch (this.level)
        {
            case 0:
                level = "DEV";
                break;

            case 2:
                level = "V";
                break;

            case 3:
                level = "D";
                break;

            case 4:
                level = "I";
                break;

            case 5:
                level = "W";
                break;

            case 6:
                level = "E";
                break;

            case 7:
                level = "A";
                break;
        }

        // DateFormat.format renders the millisecond timestamp as month, day and 24-hour time in
        // the device's time zone, so a level 6 entry prints as that time, then "E", then the
        // message.
        return String.format("%s %s %s", DateFormat.format("MM-dd HH:mm:ss", timestamp), level, message);
    }
}
