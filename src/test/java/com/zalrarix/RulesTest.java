/*
 * Tests the pure building blocks of the schedule without the app's data. It checks how AppUtil
 * counts weekdays and days in a period, and the 0-based-month grids from CalendarDaysController,
 * including leading and trailing days. It also checks the lesson/break pattern from
 * DaysScheduleController and the order and rate at which TestSubjectController hands out tasks.
 */
package com.zalrarix;

import com.zalrarix.controller.CalendarDaysController;
import com.zalrarix.controller.DaysController;
import com.zalrarix.controller.DaysScheduleController;
import com.zalrarix.controller.TestSubjectController;
import com.zalrarix.data.CalendarItem;
import com.zalrarix.database.data.ExamSubjectTask;
import com.zalrarix.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the schedule rests on: day counts, month grids, lesson order and task picking. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void periodCountsEachWeekdayUnderItsOwnName() {
        // Monday 4 January 2027 to Thursday 14 January 2027: the start day itself is not counted.
        DaysController days = AppUtil.getDayTypeFromPeriod(new GregorianCalendar(2027, 0, 4), new GregorianCalendar(2027, 0, 14));
        // The days counted are 5 to 14 January: Tuesday to Thursday occur twice, every other
        // weekday once, 10 days in total.
        assertEquals(1, days.getMondayAmount());
        assertEquals(2, days.getTuesdayAmount());
        assertEquals(2, days.getWednesdayAmount());
        assertEquals(2, days.getThursdayAmount());
        assertEquals(1, days.getFridayAmount());
        assertEquals(1, days.getSaturdayAmount());
        assertEquals(1, days.getSundayAmount());
        assertEquals(10, AppUtil.daysBetweenDates(new GregorianCalendar(2027, 0, 4), new GregorianCalendar(2027, 0, 14)));
        // A reversed period yields 0, not a negative count.
        assertEquals(0, AppUtil.daysBetweenDates(new GregorianCalendar(2027, 0, 14), new GregorianCalendar(2027, 0, 4)));
    }

    /**
     * Formats a cell as year, 1-based month and day number, with "t" for cells outside the month
     * shown (both leading and trailing ones), so one string checks date and flag together.
     */
    private static String cell(CalendarItem item) {
        return item.CURRENT_DATE.get(Calendar.YEAR) + "-" + (item.CURRENT_DATE.get(Calendar.MONTH) + 1) + "-" + item.NUMBER
                + (item.IS_TRAIL ? "t" : "");
    }

    /** Saturdays and Sundays are weekend cells, whichever month they come from. */
    private static void assertWeekends(List<CalendarItem> grid) {
        for (CalendarItem item : grid) {
            int weekday = item.CURRENT_DATE.get(Calendar.DAY_OF_WEEK);
            assertEquals(cell(item), weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY, item.IS_WEEKEND);
        }
    }

    @Test
    public void monthGridsLeadWithThePreviousMonthAndTrailIntoTheNext() {
        CalendarDaysController controller = new CalendarDaysController();
        // Months are 0-based as in Calendar. 1 January 2027 is a Friday, so the Sunday-first grid
        // starts with five December days (27 to 31) and the 1st sits at index 5.
        List<CalendarItem> january = controller.updateDays(0, 2027);
        // Six weeks of 7 make 42 cells. January 31 lands at index 35, so indexes 36 to 41 hold 1
        // to 6 February.
        assertEquals(42, january.size());
        assertWeekends(january);
        assertEquals("2026-12-27t", cell(january.get(0)));
        assertEquals("2027-1-1", cell(january.get(5)));
        assertEquals("2027-2-6t", cell(january.get(41)));
        // Each cell's NUMBER must match the day of month in its own CURRENT_DATE, including
        // borrowed days.
        for (CalendarItem item : january) {
            assertEquals(item.NUMBER, item.CURRENT_DATE.get(Calendar.DAY_OF_MONTH));
        }

        List<CalendarItem> december = controller.updateDays(11, 2026);
        assertEquals(42, december.size());
        // 1 December 2026 is a Tuesday: two November days lead, the 1st is at index 2 and the 31st
        // at 2 + 30 = 32. Indexes 33 to 41 then hold 1 to 9 January.
        assertEquals("2026-11-29t", cell(december.get(0)));
        assertEquals("2026-12-31", cell(december.get(32)));
        assertEquals("2027-1-1t", cell(december.get(33)));
        assertEquals("2027-1-9t", cell(december.get(41)));
        assertWeekends(december);

        List<CalendarItem> february = controller.updateDays(1, 2026);
        // 1 February 2026 is a Sunday and the month has 28 days, so no cells lead. Indexes 28 to
        // 34 take 1 to 7 March and the grid shrinks to five weeks, 35 cells.
        assertEquals(35, february.size());
        assertEquals("2026-2-1", cell(february.get(0)));
        assertEquals("2026-3-7t", cell(february.get(34)));
        assertWeekends(february);
        // February 2028 starts on a Tuesday after two January cells, so index 2 + 28 = 30 must be
        // the leap day, the 29th.
        assertEquals("2028-2-29", cell(controller.updateDays(1, 2028).get(30)));
    }

    private static String order(int days, int lessons) {
        StringBuilder order = new StringBuilder();
        // Any type other than LESSON is written as B, so the string shows exactly where breaks
        // fall.
        for (DaysScheduleController.LessonType type : new DaysScheduleController(days, lessons).getLessonsOrder()) {
            order.append(type == DaysScheduleController.LessonType.LESSON ? 'L' : 'B');
        }
        return order.toString();
    }

    @Test
    public void lessonsAreSpreadWithBreaksBetween() {
        // Ten slots with 8 lessons leave two breaks, one after each run of four lessons. With
        // fewer lessons the breaks spread between them, and when lessons fill every slot no break
        // appears.
        assertEquals("LLLLBLLLLB", order(10, 8));
        assertEquals("LLBLBLLBLB", order(10, 6));
        assertEquals("LBLBBLBLBB", order(10, 4));
        assertEquals("LLLLL", order(5, 5));
    }

    private static ExamSubjectTask task(String name, int priority) {
        ExamSubjectTask task = new ExamSubjectTask();
        task.setName(name);
        task.setPriority(priority);
        return task;
    }

    @Test
    public void subjectGivesLessonsFirstAtItsRate() {
        ArrayList<ExamSubjectTask> tasks = new ArrayList<>();
        tasks.add(task("quiz", 1));
        tasks.add(task("one", 0));
        tasks.add(task("exam", 2));
        tasks.add(task("two", 0));
        TestSubjectController subject = new TestSubjectController(tasks);
        // Tasks come out by priority, lowest first, and in list order within a priority: the two
        // 0s, then 1, then 2.
        assertEquals("one", subject.getNextTask().getName());
        assertEquals("two", subject.getNextTask().getName());
        assertEquals("quiz", subject.getNextTask().getName());
        assertEquals("exam", subject.getNextTask().getName());
        // When the tasks are used up, the last task keeps being returned rather than null.
        assertEquals("exam", subject.getNextTask().getName());

        // With rate 0.5, the expected take/skip pattern over five steps is take, skip, take, take,
        // skip: three takes in five.
        subject.setSubjectRate(0.5f);
        boolean[] takes = new boolean[5];
        for (int i = 0; i < takes.length; i++) takes[i] = subject.iterate();
        assertTrue(takes[0]);
        assertFalse(takes[1]);
        assertTrue(takes[2]);
        assertTrue(takes[3]);
        assertFalse(takes[4]);
    }
}
