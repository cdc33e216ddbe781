/*
 * Keeps seven separate tallies, one per weekday from Monday to Sunday, all starting at zero.
 * Callers bump a single day with its increase method, read it back with the matching getter, and
 * call refresh to zero all seven before counting again; toString reports the current tallies.
 */
package com.zalrarix.controller;

public class DaysController {

    private int mon = 0;
    private int tue = 0;
    private int wed = 0;
    private int thu = 0;
    private int fri = 0;
    private int sat = 0;
    private int sun = 0;

    public DaysController() {}

    public void increaseMonday() {
        mon++;
    }

    public void increaseTuesday() {
        tue++;
    }

    public void increaseWednesday() {
        wed++;
    }

    public void increaseThursday() {
        thu++;
    }

    public void increaseFriday() {
        fri++;
    }

    public void increaseSaturday() {
        sat++;
    }

    public void increaseSunday() {
        sun++;
    }

    public int getMondayAmount() {
        return mon;
    }

    public int getTuesdayAmount() {
        return tue;
    }

    public int getWednesdayAmount() {
        return wed;
    }

    public int getThursdayAmount() {
        return thu;
    }

    public int getFridayAmount() {
        return fri;
    }

    public int getSaturdayAmount() {
        return sat;
    }

    public int getSundayAmount() {
        return sun;
    }

    /**
     * Resets every tally at once so the same instance can count a fresh range; there is no way to
     * reset a single day.
     */
    public void refresh() {
        mon = 0;
        tue = 0;
        wed = 0;
        thu = 0;
        fri = 0;
        sat = 0;
        sun = 0;

    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Builds seven lines, Monday first, joined by newlines with none after the last, so two
        // Mondays and nothing else give "Monday: 2" followed by six lines ending in ": 0".
        builder.append("Monday: " + getMondayAmount())
                .append("\nTuesday: " + getTuesdayAmount())
                .append("\nWednesday: " + getWednesdayAmount())
                .append("\nThursdya: " + getThursdayAmount())
                .append("\nFriday: " + getFridayAmount())
                .append("\nSaturday: " + getSaturdayAmount())
                .append("\nSunday: " + getSundayAmount());

        return builder.toString();
    }
}
