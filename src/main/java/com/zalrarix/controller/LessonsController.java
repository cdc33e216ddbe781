/*
 * Holds one lesson count that starts at 2; callers step it by one or set it outright, and a
 * decrease never leaves it below 0.
 */
package com.zalrarix.controller;

public class LessonsController {

    private int lessonsCount = 2;

    public LessonsController(){}

    public int getCurrentLessonsCount(){
        return lessonsCount;
    }

    public void increaseLessons() {
        lessonsCount++;
    }

    public void decreaseLessons() {
        if(lessonsCount < 1) {
            lessonsCount = 0;
        } else {
            lessonsCount--;
        }
    }

    public void setCurrentLessonsCount(int count){
        lessonsCount = count;
    }

}
