/*
 * Tests, through the screens, that setting up exam 0 with an exam 30 days ahead produces a stored
 * study calendar. The calendar screen must draw that calendar month by month, with coloured pins,
 * and a day screen must list its tasks and reminders, mark a task complete and move it to another
 * day. Stored days are read back through UserSettingsSaver for exam id 3 and compared with what
 * the screens show. Both tests therefore rely on the stub data giving Biology that id at grid
 * position 0.
 */
package com.zalrarix;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrarix.data.CalendarItem;
import com.zalrarix.database.data.CalendarDay;
import com.zalrarix.database.data.DayNotification;
import com.zalrarix.database.data.ExamSubjectTask;
import com.zalrarix.ui.CalendarActivity;
import com.zalrarix.ui.CalendarDayActivity;
import com.zalrarix.ui.ExamSettingsActivity;
import com.zalrarix.ui.HelpActivity;
import com.zalrarix.ui.MainActivity;
import com.zalrarix.util.UserSettingsSaver;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The calendar and a day's tasks. */
public class CalendarTest extends AppTest {

    /**
     * Runs the full setup, then opens the calendar from the settings menu. It waits until the
     * month grid has an adapter, because the adapter can be set only after background work posts
     * back.
     */
    private static CalendarActivity openCalendar() {
        ExamSettingsActivity settings = setUpExam(0, 30);
        clickMenu(settings, R.id.bar_calendar);
        CalendarActivity calendar = open(next(settings));
        await(() -> ((GridView) calendar.findViewById(R.id.uc_calendar_month_year_grid_numbers)).getAdapter() != null);
        return calendar;
    }

    /**
     * Uses the app's own daysBetweenDates, so tapDay aims at the same cell that the app computed
     * for the stored day.
     */
    private static int daysFromToday(CalendarDay day) {
        Calendar today = Calendar.getInstance();
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(day.getDate());
        return com.zalrarix.util.AppUtil.daysBetweenDates(today, date);
    }

    /** The first stored day with lessons to learn. */
    private static CalendarDay studyDay(int after) {
        for (CalendarDay day : UserSettingsSaver.loadCalendarDays(app(), 3)) {
            // A day qualifies when its type is at most NORMAL_DAY, it has at least one task, and
            // it lies strictly more than `after` days ahead. For example, -1 admits today, and 5
            // needs a day at least six days out.
            if (day.getDayType() <= CalendarDay.NORMAL_DAY && day.getSubjectTasks().size() > 0 && daysFromToday(day) > after) {
                return day;
            }
        }
        throw new AssertionError("no study day");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void scheduleIsComputedAndShownByMonth() {
        // Before setup the schedule must still need computing; after the calendar opens, it must
        // be computed and stored.
        assertTrue(UserSettingsSaver.isCalendarCalculationNeeded(3));
        CalendarActivity calendar = openCalendar();
        assertFalse(UserSettingsSaver.isCalendarCalculationNeeded(3));

        GridView header = (GridView) calendar.findViewById(R.id.uc_calendar_month_year_grid_daysofweeks);
        assertEquals(7, header.getAdapter().getCount());
        // The weekday header has seven cells and starts on Sunday.
        assertEquals("Sun", header.getAdapter().getItem(0));
        Calendar today = Calendar.getInstance();
        String month = new SimpleDateFormat("MMMM", Locale.ENGLISH).format(today.getTime());
        // The month label ends with a space and the year label starts with one, so the expected
        // strings include those spaces.
        assertEquals(month + " ", text(calendar, R.id.uc_calendar_month_year_panel_text_month));
        assertEquals(" " + today.get(Calendar.YEAR), text(calendar, R.id.uc_calendar_month_year_panel_text_year));

        boolean redPin = false, bluePin = false;
        // Two months are scanned, the current one and the next, because red and blue pins may fall
        // in either. A pin's colour is judged by whether red or blue dominates at pixel (8, 8) of
        // its bitmap.
        for (int page = 0; page < 2; page++) {
            GridView grid = (GridView) calendar.findViewById(R.id.uc_calendar_month_year_grid_numbers);
            int bare = -1;
            View pinned = null;
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                View cell = grid.getAdapter().getView(i, null, grid);
                Calendar date = ((CalendarItem) grid.getAdapter().getItem(i)).CURRENT_DATE;
                if (date.get(Calendar.YEAR) == today.get(Calendar.YEAR) && date.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                    assertEquals(Color.BLUE, ((TextView) cell.findViewById(R.id.cell_day_value)).getCurrentTextColor());
                }
                ImageView pin = (ImageView) cell.findViewById(R.id.cell_day_top_left);
                // Remembers the first cell without a pin drawable, so that a pinned view can later
                // be recycled into it.
                if (pin.getDrawable() == null && bare < 0) bare = i;
                if (pin.getVisibility() == View.VISIBLE && pin.getDrawable() != null) {
                    pinned = cell;
                    int color = ((BitmapDrawable) pin.getDrawable()).getBitmap().getPixel(8, 8);
                    redPin |= Color.red(color) > Color.blue(color);
                    bluePin |= Color.blue(color) > Color.red(color);
                }
            }
            if (page == 0) {
                // Binding a bare cell into a pinned cell's view checks that a recycled view does
                // not keep a stale visible pin.
                View reused = grid.getAdapter().getView(bare, pinned, grid);
                assertTrue(reused.findViewById(R.id.cell_day_top_left).getVisibility() != View.VISIBLE);
            }
            calendar.onClickNextMonth(null);
            // The page change is confirmed by the month label no longer showing the current month.
            await(() -> !text(calendar, R.id.uc_calendar_month_year_panel_text_month).equals(month + " "));
        }
        assertTrue(redPin);
        assertTrue(bluePin);
        // Two steps back return from two months ahead to the current month, as the label check
        // below confirms.
        calendar.onClickPreviousMonth(null);
        calendar.onClickPreviousMonth(null);
        await(() -> text(calendar, R.id.uc_calendar_month_year_panel_text_month).equals(month + " "));

        CalendarDay day = studyDay(-1);
        tapDay(calendar, daysFromToday(day));
        // Tapping a day opens CalendarDayActivity, and the intent carries that day's stored date.
        Intent opened = next(calendar);
        assertEquals(CalendarDayActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(day.getDate(), opened.getLongExtra(CalendarActivity.CALENDAR_DAY_DATE, 0));

        clickMenu(calendar, R.id.bar_help);
        assertEquals(HelpActivity.class.getName(), next(calendar).getComponent().getClassName());
        clickMenu(calendar, R.id.bar_settings);
        assertEquals(ExamSettingsActivity.class.getName(), next(calendar).getComponent().getClassName());
        // Leaving for other books asks for confirmation first; the list screen starts only after
        // the positive button.
        clickMenu(calendar, R.id.bar_other_books);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), next(calendar).getComponent().getClassName());
    }

    @Test
    public void dayShowsTasksAndRemindersChecksAndReschedules() throws Exception {
        CalendarActivity calendar = openCalendar();
        CalendarDay day = studyDay(-1);
        // The reminder is saved before the day is tapped, so the day screen's reminder list loads
        // it along with the tasks.
        DayNotification reminder = new DayNotification();
        reminder.setDate(day.getDate());
        reminder.setMessage("Bring the workbook");
        reminder.setCalendarDay(day);
        UserSettingsSaver.saveDayNotification(reminder, 3);
        tapDay(calendar, daysFromToday(day));
        Intent request = next(calendar);
        CalendarDayActivity dayScreen = open(request);

        assertEquals("Biology", text(dayScreen, R.id.title_exam));
        assertEquals(new SimpleDateFormat("dd MMMM y", Locale.ENGLISH).format(new Date(day.getDate())),
                text(dayScreen, R.id.ac_calendar_day_date));
        ListView tasks = dayScreen.findViewById(R.id.ac_calendar_day_list);
        assertEquals(day.getSubjectTasks().size(), tasks.getAdapter().getCount());
        ListView reminders = dayScreen.findViewById(R.id.ac_calendar_day_notifications);
        // Reminder rows are two-line rows, and the message sits on the second line.
        assertEquals("Bring the workbook", text(reminders.getAdapter().getView(0, null, reminders), android.R.id.text2));

        View row = tasks.getAdapter().getView(0, null, tasks);
        ExamSubjectTask task = (ExamSubjectTask) tasks.getAdapter().getItem(0);
        // Ticking the first row's check box writes completion to the database at once, as the
        // fresh DAO read shows.
        row.findViewById(R.id.inflater_day_task_check).performClick();
        assertTrue(HelperFactory.getHelper().getExamSubjectTaskDAO().queryForId(task.getId()).isComplete());
        // The day screen also opens from a task list extra alone, without a date, and pressing
        // back finishes it.
        CalendarDayActivity tasksOnly = open(new Intent(app(), CalendarDayActivity.class)
                .putExtra(CalendarActivity.CALENDAR_SUBJECTS, new ArrayList<ExamSubjectTask>(day.getSubjectTasks())));
        assertEquals(day.getSubjectTasks().size(), ((ListView) tasksOnly.findViewById(R.id.ac_calendar_day_list)).getAdapter().getCount());
        tasksOnly.onBackPressed();
        assertTrue(tasksOnly.isFinishing());

        // Choosing a new date asks for confirmation on the day screen. The day screen's result is
        // then handed to the calendar by hand with receiveResult, which stands in for the return
        // the system would deliver.
        row.findViewById(R.id.inflater_day_task_choose_date).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        shadowOf(calendar).receiveResult(request, shadowOf(dayScreen).getResultCode(), shadowOf(dayScreen).getResultIntent());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The target is the first study day strictly later than the source day, so the task is
        // moved forward.
        CalendarDay target = studyDay(daysFromToday(day));
        tapDay(calendar, daysFromToday(target));
        // The move is written only after the target day is tapped, and it may finish after this
        // call returns, so the moved flag is awaited. Then the task's calendar day is checked
        // against the target.
        await(() -> HelperFactory.getHelper().getExamSubjectTaskDAO().queryForId(task.getId()).isMoved());
        assertEquals(target.getId(), HelperFactory.getHelper().getExamSubjectTaskDAO().queryForId(task.getId()).getCalendarDay().getId());
        await(AppTest::dialogShown);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // After the final confirmation, the calendar opens the target day.
        assertEquals(target.getDate(), next(calendar).getLongExtra(CalendarActivity.CALENDAR_DAY_DATE, 0));
    }
}
