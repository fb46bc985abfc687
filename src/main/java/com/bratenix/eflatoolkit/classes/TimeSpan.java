/*
 * Holds a duration or a time of day both as a total in milliseconds and as hour, minute, second
 * and millisecond fields. The millisecond constructor and factories split the total into fields.
 * The field constructor builds the total from the fields, and add and minus work on totals only.
 * toString formats the fields as hh:mm:ss with the hour wrapped at 24.
 */
package com.bratenix.eflatoolkit.classes;

import com.bratenix.eflatoolkit.helpers.SplitHelper;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.FormatFlagsConversionMismatchException;
import java.util.TimeZone;

public class TimeSpan {
    int mHour;
    int mMinute;
    int mSecond;
    int mMillisecond;
    long mTotalMilliseconds;

    public int getHour() {
        return mHour;
    }
    public int getMinute() {
        return mMinute;
    }
    public int getSecond() {
        return mSecond;
    }
    public int getMilisecond() {
        return mMillisecond;
    }

    /**
     * Splits the total by repeated division. For example, 3723456 gives 456 ms, then 3723 s gives
     * second 3, then 62 min gives minute 2 and hour 1. Hours are not wrapped here.
     */
    public void setTotalMiliseconds(long totalMiliseconds) {
        this.mTotalMilliseconds = totalMiliseconds;

        this.mMillisecond = (int)(totalMiliseconds % 1000);
        totalMiliseconds /= 1000;
        this.mSecond = (int)(totalMiliseconds % 60);
        totalMiliseconds /= 60;
        this.mMinute = (int)totalMiliseconds % 60;
        this.mHour = (int)totalMiliseconds / 60;
    }

    public long getTotalMilliseconds(){
        return  mTotalMilliseconds;
    }

    public long getTotalSeconds(){
        return  mTotalMilliseconds / 1000;
    }

    public TimeSpan(){
    }
    public TimeSpan(long totalMiliseconds){
        this.setTotalMiliseconds(totalMiliseconds);
    }
    public TimeSpan(int hour, int minute, int second){
        this(hour, minute, second, 0);
    }
    public TimeSpan(int hour, int minute, int second, int millisecond){
        this.mHour = hour;
        this.mMinute = minute;
        this.mSecond = second;
        this.mMillisecond = millisecond;

        // The fields are kept as given and not normalised: (0, 90, 0) keeps minute 90 and a total
        // of 5400000.
        this.mTotalMilliseconds = hour * 3600000 + minute * 60000 + second * 1000 + millisecond;
    }

    @Override
    public String toString() {
        DecimalFormat df = new DecimalFormat("00");
        // Hour 25 prints as "01"; minutes and seconds are printed without wrapping.
        return df.format(this.mHour % 24) + ":" + df.format(this.mMinute) + ":" + df.format(this.mSecond);
    }
    public String fullString() {
        DecimalFormat df1 = new DecimalFormat("000");
        return this.toString() + "." + df1.format(this.mMillisecond);
    }

    public static TimeSpan fromSeconds(long seconds){
        return new TimeSpan(seconds * 1000);
    }
    public static TimeSpan fromMilliSeconds(long miliseconds){
        return new TimeSpan(miliseconds);
    }
    public static TimeSpan add(TimeSpan a, TimeSpan b){
        return new TimeSpan(a.mTotalMilliseconds + b.mTotalMilliseconds);
    }
    public static TimeSpan minus(TimeSpan a, TimeSpan b){
        return new TimeSpan(a.mTotalMilliseconds - b.mTotalMilliseconds);
    }

    // accepts "hh:mm:ss" or "hh:mm:ss.fff"
    public static  TimeSpan getFromString(String timeStr){
        // Splitting on both ':' and '.' must give 3 or 4 parts. The fourth part is parsed as a
        // plain integer, so "21:25:30.5" gives millisecond 5.
        String[] data =  SplitHelper.split(timeStr, new char[]{':', '.'});
        if (data.length < 3 || data.length > 4)
            throw new FormatFlagsConversionMismatchException("Format desteklenmiyor. örnek; 21:25:30 veya 21:25:30.547", ':');

        return new TimeSpan(
            Integer.parseInt(data[0]),
            Integer.parseInt(data[1]),
            Integer.parseInt(data[2]),
            data.length == 4 ? Integer.parseInt(data[3]) : 0
        );
    }

    public static TimeSpan getCurrentTime() {
        TimeZone tz = TimeZone .getDefault();
        // DST savings are added only while the zone is on daylight time.
        long now = System.currentTimeMillis() + tz.getRawOffset() + (tz.inDaylightTime(new Date()) ? tz.getDSTSavings() : 0);
        return new TimeSpan(now);
    }
}
