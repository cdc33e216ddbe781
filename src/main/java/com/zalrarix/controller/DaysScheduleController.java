/*
 * Spreads a number of lessons over a number of days as a list with one LESSON or BREAK entry per
 * day. The constructor stores both counts as floats, works out the free days per lesson, then
 * fills the list by accumulating that ratio, so calculateBreakRatio has to run before
 * fillLessonOrder. The finished list is read through getLessonsOrder or printed by toString.
 */
package com.zalrarix.controller;

import java.util.ArrayList;

public class DaysScheduleController {

    public enum LessonType {
        LESSON, BREAK
    }

    private float daysAvailable = 0;
    private float lessonsTotal = 0;
    private float breakRatio = 0;

    private ArrayList<LessonType> lessonsOrder;

    public DaysScheduleController(int daysAvailable, int lessonsTotal) {
        this.daysAvailable = daysAvailable;
        this.lessonsTotal = lessonsTotal;

        this.lessonsOrder = new ArrayList<>(daysAvailable);

        calculateBreakRatio();
        fillLessonOrder();
    }

    /**
     * Free days per lesson. For 10 days and 4 lessons: 6 / 4 = 1.5. With 0 lessons the float
     * division gives Infinity or NaN, not an exception, and every day is a break.
     */
    private void calculateBreakRatio() {

        float freeDays = daysAvailable - lessonsTotal;
        this.breakRatio = freeDays / lessonsTotal;

    }

    private void fillLessonOrder() {

        float breakCounter = 0.0f;

        // Each lesson adds the ratio, and a break comes when the sum reaches 1. For 10 days and 8
        // lessons (0.25): L L L L B L L L L B.
        if(breakRatio < 1) {

            // More lessons than days makes the ratio negative, so the counter never reaches 1 and
            // every day is a lesson: 4 days and 8 lessons give L L L L.
            for(int i = 0; i < daysAvailable; i++) {

                if(breakCounter < 1) {
                    lessonsOrder.add(LessonType.LESSON);
                    breakCounter += breakRatio;
                } else {
                    lessonsOrder.add(LessonType.BREAK);

                    // Brings the counter back below 1, so the day after a break is always a
                    // lesson.
                    while(breakCounter >= 1) {
                        breakCounter -= 1;
                    }
                }
            }
        } else {


            // Here each break takes off only 1, so several breaks can follow one lesson: 10 days
            // and 4 lessons (ratio 1.5) give L B L B B L B L B B.
            for(int i = 0; i < daysAvailable; i++) {
                if(breakCounter < 1 && lessonsTotal > 0) {
                    lessonsOrder.add(LessonType.LESSON);
                    breakCounter += breakRatio;
                } else {
                    lessonsOrder.add(LessonType.BREAK);
                    breakCounter -= 1;
                }
            }
        }
    }

    /**
     * Returns the list the controller filled, not a copy.
     */
    public ArrayList<LessonType> getLessonsOrder() {
        return this.lessonsOrder;
    }

    private String lessonOrderToString() {
        StringBuilder string = new StringBuilder();
        LessonType type;

        if(lessonsOrder != null) {
            for(int i = 0; i < lessonsOrder.size(); i++) {
                type = lessonsOrder.get(i);

                switch(type) {
                    case LESSON:
                        string.append(" L");
                        break;
                    case BREAK:
                        string.append(" B");
                        break;
                }
            }
        }

        return string.toString();
    }

    @Override
    public String toString() {

        return "Lessons total: " + this.lessonsTotal
                + "\nDays available: " + this.daysAvailable
                + "\nBreak ratio: " + this.breakRatio
                + "\nSchedule: " + lessonOrderToString();
    }
}
