/*
 * Tests LessonsCalculatorNew on exam 3 as the app stores it: a capacity check that compares
 * available lessons with tasks, and a schedule that writes one CalendarDay per date, read back
 * through UserSettingsSaver. The helpers studyBetween and lessons write new dates and per-weekday
 * lesson counts through the DAOs. They must run before the calculator is called, which reads the
 * stored rows rather than the objects held here.
 */
package com.zalrarix;

import com.zalrarix.database.data.CalendarDay;
import com.zalrarix.database.data.Day;
import com.zalrarix.database.data.ExamSubjectTask;
import com.zalrarix.database.data.SavedExamSettings;
import com.zalrarix.storage.SettingPreferences;
import com.zalrarix.util.AppUtil;
import com.zalrarix.util.LessonsCalculatorNew;
import com.zalrarix.util.UserSettingsSaver;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** LessonsCalculatorNew on an exam set up through the app: capacity and the day-by-day schedule. */
public class LessonsCalculatorTest extends AppTest {

    /**
     * Loads exam 3's saved settings, replaces both dates and writes the row back, so later
     * calculator calls work over exactly this period.
     */
    private static void studyBetween(Calendar study, Calendar exam) throws Exception {
        SavedExamSettings settings = UserSettingsSaver.loadExamDate(app(), 3);
        settings.setStudyDate(study.getTimeInMillis());
        settings.setExamDate(exam.getTimeInMillis());
        HelperFactory.getHelper().getSavedExamSettingsDAO().update(settings);
    }

    /**
     * A count of 0 also marks the day off, so a zeroed weekday adds no capacity. Any other count
     * leaves it a working day with that many lessons.
     */
    private static void lessons(int dayId, int count) throws Exception {
        Day day = UserSettingsSaver.loadDay(app(), dayId, 3);
        day.setDayOff(count == 0);
        day.setLessonsCount(count);
        HelperFactory.getHelper().getDayDAO().update(day);
    }

    @Test
    public void capacityCountsEachWeekdayOfThePeriod() throws Exception {
        setUpExam(0, 30);
        // Biology at 100%: 3 subjects of 4 tasks, 12 to learn.
        studyBetween(new GregorianCalendar(2027, 0, 4), new GregorianCalendar(2027, 0, 14));
        // Zeroes all seven weekday rows first, so the only capacity left is the one day set just
        // after.
        for (int day = 1; day <= 7; day++) lessons(day, 0);
        // The period from 4 to 14 January 2027 counts Tuesday, Wednesday and Thursday twice each
        // (see RulesTest). So 6 lessons on a twice-counted day give 6 × 2 = 12, exactly the 12
        // tasks, and the check passes.
        lessons(2, 6);
        assertTrue(LessonsCalculatorNew.isUserCanLearnAllLessons(app(), 3));
        // One lesson fewer gives 5 × 2 = 10 against 12 tasks, so the same period no longer fits.
        lessons(2, 5);
        assertFalse(LessonsCalculatorNew.isUserCanLearnAllLessons(app(), 3));
    }

    @Test
    public void noScheduleWithoutTheExamOrItsDates() {
        // After only the data load no dates are chosen for exam 3, and the loaded data has no exam
        // with id 99 (exams 3 and 7 exist). Both calls must return false.
        next(launch());
        assertFalse(LessonsCalculatorNew.calculateUserSchedule(app(), 3));
        assertFalse(LessonsCalculatorNew.calculateUserSchedule(app(), 99));
    }

    @Test
    public void scheduleRunsFromStudyDayToExamWithMidtermsAndFinal() throws Exception {
        setUpExam(0, 30);
        SavedExamSettings settings = UserSettingsSaver.loadExamDate(app(), 3);
        Calendar study = Calendar.getInstance();
        study.setTimeInMillis(settings.getStudyDate());
        Calendar exam = Calendar.getInstance();
        exam.setTimeInMillis(settings.getExamDate());
        assertTrue(LessonsCalculatorNew.calculateUserSchedule(app(), 3));

        List<CalendarDay> days = UserSettingsSaver.loadCalendarDays(app(), 3);
        // daysBetweenDates does not count the start day (10 for 4 to 14 January), so the +1
        // expects one CalendarDay for every date from study day to exam day inclusive.
        assertEquals(AppUtil.daysBetweenDates(study, exam) + 1, days.size());
        assertEquals(CalendarDay.START_STUDY, days.get(0).getDayType());
        // The exam date itself is the last entry: a normal day with nothing left to learn.
        CalendarDay last = days.get(days.size() - 1);
        assertEquals(CalendarDay.NORMAL_DAY, last.getDayType());
        assertEquals(0, last.getLessonsToLearn());
        // The final exam task sits on the day before the exam date, at the second-to-last index.
        CalendarDay finalDay = days.get(days.size() - 2);
        assertEquals(CalendarDay.FINAL_EXAM, finalDay.getDayType());
        assertEquals("Biology Final", new ArrayList<ExamSubjectTask>(finalDay.getSubjectTasks()).get(0).getName());

        List<String> midterms = new ArrayList<>();
        int toLearn = 0;
        for (CalendarDay day : days) {
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(day.getDate());
            // The weekday comes from the stored millis in the default time zone, so weekend days
            // must carry no lessons at all.
            boolean weekend = date.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || date.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
            if (weekend) assertEquals(0, day.getLessonsCountTotal());
            if (day.getDayType() == CalendarDay.MIDTERM_EXAM) {
                midterms.add(new ArrayList<ExamSubjectTask>(day.getSubjectTasks()).get(0).getName());
            }
            toLearn += day.getLessonsToLearn();
        }
        assertEquals(2, midterms.size());
        assertEquals("Biology Midterm", midterms.get(0));
        assertEquals("Biology Second midterm", midterms.get(1));
        // The exam holds 3 subjects of 4 tasks, so the lessons spread over the days must cover at
        // least those 12.
        assertTrue(toLearn >= 12);
        // A finished calculation leaves its marker key in the userSettings preferences.
        assertTrue(SettingPreferences.getInstance("userSettings", app()).contains(UserSettingsSaver.USER_SETTINGS_CALENDAR_CALCULATION));
    }

    @Test
    public void examOnTheFirstHasItsFinalOnTheLastDayBefore() throws Exception {
        setUpExam(0, 30);
        // The exam falls on 1 February 2027, so the day before the exam lies in the previous
        // month.
        studyBetween(new GregorianCalendar(2027, 0, 4), new GregorianCalendar(2027, 1, 1));
        assertTrue(LessonsCalculatorNew.calculateUserSchedule(app(), 3));

        List<CalendarDay> days = UserSettingsSaver.loadCalendarDays(app(), 3);
        CalendarDay finalDay = days.get(days.size() - 2);
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(finalDay.getDate());
        // The final must land on 31 January, which checks that stepping back one day crosses the
        // month boundary correctly.
        assertEquals(31, date.get(Calendar.DAY_OF_MONTH));
        assertEquals(CalendarDay.FINAL_EXAM, finalDay.getDayType());
    }
}
