/*
 * Tests the path from the exam list to a configured exam: the grid's order and marks, date
 * validation and storage, the midterm result sliders, the warning about too few lessons, which
 * midterm test is offered as days pass, the settings screen's links, and per-weekday lesson
 * settings. Biology sits at grid position 0 with exam id 3, and Algebra sits at position 1 with id
 * 7. The stub server also counts runs per book, which serverTotals reads back. AppTest ends the
 * process and restores the stub data after every test, so each test starts with no stored
 * settings.
 */
package com.zalrarix;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalrarix.database.data.Day;
import com.zalrarix.database.data.Exam;
import com.zalrarix.database.data.SavedExamSettings;
import com.zalrarix.database.data.SubjectSettings;
import com.zalrarix.storage.SettingPreferences;
import com.zalrarix.ui.CalendarActivity;
import com.zalrarix.ui.ExamDateActivity;
import com.zalrarix.ui.ExamSettingsActivity;
import com.zalrarix.ui.ExamSubjectsActivity;
import com.zalrarix.ui.HelpActivity;
import com.zalrarix.ui.MainActivity;
import com.zalrarix.ui.MidtermExamResultActivity;
import com.zalrarix.ui.NotificationSettingsActivity;
import com.zalrarix.util.UserSettingsSaver;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing an exam and setting it up. */
public class ExamSetupTest extends AppTest {

    @Test
    public void examListInOrderOpensDateScreenForNewExam() throws Exception {
        MainActivity main = open(next(launch()));
        GridView grid = main.findViewById(R.id.ac_main_grid);
        assertEquals("Biology", ((Exam) grid.getAdapter().getItem(0)).getName());
        assertEquals("Algebra", ((Exam) grid.getAdapter().getItem(1)).getName());
        // A new exam shows no mark on its grid cell.
        assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.inflater_exam_pager_item_mark).getVisibility());

        // The run count is read before the tap, so the check needs exactly one more run however
        // many earlier tests reached the server.
        long runs = serverTotals(7)[0];

        grid.getAdapter().getView(1, null, grid).performClick();

        Intent next = next(main);
        assertEquals(ExamDateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra(MainActivity.EXTRA_EXAM_ID, 0));
        // The chosen exam id is also kept in the userSettings preferences, under the current-exam
        // key.
        assertEquals(7, SettingPreferences.getInstance("userSettings", app()).getInt("current_settings_current_exam"));
        // The run is reported by background work, so the new count is awaited rather than asserted
        // at once.
        await(() -> serverTotals(7)[0] == runs + 1);
    }

    @Test
    public void setUpExamIsMarkedAndOpensCalendar() {
        setUpExam(0, 30);
        // A fresh list screen shows the configured exam as marked. Tapping it goes straight to the
        // calendar instead of the date screen.
        MainActivity main = open(new Intent(app(), MainActivity.class));
        GridView grid = main.findViewById(R.id.ac_main_grid);
        View biology = grid.getAdapter().getView(0, null, grid);
        assertEquals(View.VISIBLE, biology.findViewById(R.id.inflater_exam_pager_item_mark).getVisibility());

        biology.performClick();

        assertEquals(CalendarActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void datesAreCheckedSavedAndLeadToMidtermResults() {
        ExamDateActivity dates = chooseExam(0);
        Button exam = (Button) dates.findViewById(R.id.ac_exam_date_exam);
        Button study = (Button) dates.findViewById(R.id.ac_exam_date_study);

        // Saving with no dates, or tapping the study date first, both give the empty-exam-date
        // toast. The study date cannot be picked before the exam date.
        dates.findViewById(R.id.ac_exam_save_changes).performClick();
        assertEquals(app().getString(R.string.messages_empty_exam_date), ShadowToast.getTextOfLatestToast());
        study.performClick();
        assertEquals(app().getString(R.string.messages_empty_exam_date), ShadowToast.getTextOfLatestToast());

        // An exam date of yesterday is refused, and the button keeps its placeholder text.
        pickDate(exam, -1);
        assertEquals(app().getString(R.string.messages_incorrect_exam_date), ShadowToast.getTextOfLatestToast());
        assertEquals("Exam date", exam.getText().toString());

        pickDate(exam, 20);
        dates.findViewById(R.id.ac_exam_save_changes).performClick();
        assertEquals(app().getString(R.string.messages_empty_study_date), ShadowToast.getTextOfLatestToast());

        // The exam is 20 days ahead. A study start 15 days ahead leaves a 5-day gap, which gets
        // the week warning. A start 21 days ahead falls after the exam and is refused, and the
        // button keeps its placeholder. A start 2 days ahead is accepted.
        pickDate(study, 15);
        assertEquals(app().getString(R.string.messages_incorrect_exam_date_week), ShadowToast.getTextOfLatestToast());
        pickDate(study, 21);
        assertEquals(app().getString(R.string.messages_incorrect_study_date), ShadowToast.getTextOfLatestToast());
        assertEquals("Study start date", study.getText().toString());

        pickDate(study, 2);
        // A valid study pick is stored without pressing save. The write may finish later, so it is
        // awaited.
        await(() -> UserSettingsSaver.loadExamDate(app(), 3) != null);
        SavedExamSettings saved = UserSettingsSaver.loadExamDate(app(), 3);
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DAY_OF_MONTH, 20);
        Calendar examDate = Calendar.getInstance();
        examDate.setTimeInMillis(saved.getExamDate());
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), examDate.get(Calendar.DAY_OF_YEAR));
        // Twenty days ahead minus 18 gives 2 days ahead, the accepted study pick.
        expected.add(Calendar.DAY_OF_MONTH, -18);
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), study(saved).get(Calendar.DAY_OF_YEAR));
        // The stored study date must carry the same time of day as the exam date, down to the
        // millisecond.
        for (int field : new int[]{Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND}) {
            assertEquals(examDate.get(field), study(saved).get(field));
        }

        // Once both dates are valid, save leads to the midterm screen for exam id 3 and records
        // the exam-date-set flag.
        dates.findViewById(R.id.ac_exam_save_changes).performClick();
        Intent next = next(dates);
        assertEquals(MidtermExamResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra(ExamDateActivity.EXTRA_EXAM_ID, 0));
        assertTrue(SettingPreferences.getInstance("userSettings", app()).contains("current_settings_exam_date_set"));
    }

    private static Calendar study(SavedExamSettings saved) {
        Calendar study = Calendar.getInstance();
        study.setTimeInMillis(saved.getStudyDate());
        return study;
    }

    @Test
    public void dateScreenMenuAndBack() {
        ExamDateActivity dates = chooseExam(0);
        // An exam whose dates are not saved refuses the calendar with a toast, while help still
        // opens. These starts are read directly from the shadow without pumping the looper.
        clickMenu(dates, R.id.bar_calendar);
        assertEquals("You must save changes", ShadowToast.getTextOfLatestToast());
        clickMenu(dates, R.id.bar_help);
        assertEquals(HelpActivity.class.getName(), shadowOf(dates).getNextStartedActivity().getComponent().getClassName());

        // Algebra, id 7, is fully set up and its date screen reopened. The save button is then
        // hidden and the calendar menu works.
        setUpExam(1, 30);
        dates = open(new Intent(app(), ExamDateActivity.class).putExtra(ExamDateActivity.EXTRA_EXAM_ID, 7));
        assertEquals(View.INVISIBLE, dates.findViewById(R.id.ac_exam_save_changes).getVisibility());
        clickMenu(dates, R.id.bar_calendar);
        assertEquals(CalendarActivity.class.getName(), shadowOf(dates).getNextStartedActivity().getComponent().getClassName());

        // Back on a set-up exam shows the enough-lessons toast and finishes the screen.
        dates.onBackPressed();
        assertEquals(app().getString(R.string.lessons_enough_lessons), ShadowToast.getTextOfLatestToast());
        assertTrue(dates.isFinishing());

        dates = open(new Intent(app(), ExamDateActivity.class).putExtra(ExamDateActivity.EXTRA_EXAM_ID, 7));
        // Switching exams asks for confirmation, returns to the list and leaves no exam-result-set
        // flag stored.
        clickMenu(dates, R.id.bar_exams);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), shadowOf(dates).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SettingPreferences.getInstance("userSettings", app()).contains("current_settings_exam_result_set"));
    }

    @Test
    public void midtermSlidersSnapAndSaveOpensSettingsWithDefaultWeek() throws Exception {
        MidtermExamResultActivity midterm = enterDates(0, 30);
        LinearLayout holder = (LinearLayout) midterm.findViewById(R.id.ac_midterm_result_holder);
        // Three rows, one per subject. The label names the first test and its page count.
        assertEquals(3, holder.getChildCount());
        assertEquals("Diagnostic test (6 pages)",
                ((TextView) midterm.findViewById(R.id.ac_midterm_exam_test_information)).getText().toString());

        View cells = holder.getChildAt(0);
        ((SeekBar) cells.findViewById(R.id.inflater_midterm_percent_seek_bar)).setProgress(30);
        // A slider moved to 30 shows 25. That shown value is what is stored for the first subject
        // after saving.
        assertEquals("25", ((TextView) cells.findViewById(R.id.inflater_midterm_percent_edit)).getText().toString());
        midterm.findViewById(R.id.ac_midterm_exam_save_changes).performClick();

        // With the exam 30 days ahead, saving gives the enough-lessons toast and goes on to
        // settings. It stores one SubjectSettings row per subject and a default week of seven
        // days.
        assertEquals(app().getString(R.string.lessons_enough_lessons), ShadowToast.getTextOfLatestToast());
        Intent next = next(midterm);
        assertEquals(ExamSettingsActivity.class.getName(), next.getComponent().getClassName());
        List<SubjectSettings> progress = HelperFactory.getHelper().getSubjectSettingsDAO().queryForAll();
        assertEquals(3, progress.size());
        assertEquals(25, progress.get(0).getProgress());
        List<Day> week = UserSettingsSaver.loadDaysList(app(), 3);
        assertEquals(7, week.size());
    }

    @Test
    public void tooFewLessonsIsToldBeforeSettings() {
        // With the exam only 7 days ahead, saving shows the too-few-lessons dialog. No screen
        // starts until the dialog is confirmed.
        MidtermExamResultActivity midterm = enterDates(0, 7);
        midterm.findViewById(R.id.ac_midterm_exam_save_changes).performClick();
        idle();

        assertEquals(app().getString(R.string.lessons_dialog_message),
                shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        assertNull(shadowOf(midterm).getNextStartedActivity());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(ExamSettingsActivity.class.getName(), next(midterm).getComponent().getClassName());
    }

    @Test
    public void testShownFollowsDaysLeft() throws Exception {
        setUpExam(0, 30);
        SavedExamSettings settings = UserSettingsSaver.loadExamDate(app(), 3);
        Calendar date = Calendar.getInstance();
        // The study start is set 20 days ago and the exam 25 days later, which is 5 days from
        // today. The offered test is then the midterm test.
        date.add(Calendar.DAY_OF_MONTH, -20);
        settings.setStudyDate(date.getTimeInMillis());
        date.add(Calendar.DAY_OF_MONTH, 25);
        settings.setExamDate(date.getTimeInMillis());
        HelperFactory.getHelper().getSavedExamSettingsDAO().update(settings);
        assertEquals("Midterm test (10 pages)", midtermTestShown());

        // Moving the exam 4 days earlier leaves 1 day until the exam, and the second midterm test
        // is offered instead. The dates are written straight through the DAO, so each fresh screen
        // reads them.
        date.add(Calendar.DAY_OF_MONTH, -4);
        settings.setExamDate(date.getTimeInMillis());
        HelperFactory.getHelper().getSavedExamSettingsDAO().update(settings);
        assertEquals("Second midterm test (10 pages)", midtermTestShown());
    }

    /**
     * Opens the midterm screen directly for exam 3 and returns its test label.
     */
    private static String midtermTestShown() {
        MidtermExamResultActivity midterm = open(new Intent(app(), MidtermExamResultActivity.class)
                .putExtra(MidtermExamResultActivity.EXTRA_EXAM_ID, 3));
        return ((TextView) midterm.findViewById(R.id.ac_midterm_exam_test_information)).getText().toString();
    }

    @Test
    public void settingsShowExamAndWeekAndLinkOn() {
        ExamSettingsActivity settings = setUpExam(0, 30);
        assertEquals("Biology", ((TextView) settings.findViewById(R.id.title_exam)).getText().toString());
        Calendar exam = Calendar.getInstance();
        exam.add(Calendar.DAY_OF_MONTH, 30);
        // The exam date text starts with the day of the month and a space. In the default week,
        // Sunday reads "Day off" and Monday is blank.
        assertTrue(((TextView) settings.findViewById(R.id.ac_exam_settings_date)).getText().toString()
                .startsWith(exam.get(Calendar.DAY_OF_MONTH) + " "));
        assertEquals("Day off", ((TextView) settings.findViewById(R.id.ac_exam_settings_date_sunday)).getText().toString());
        assertEquals("", ((TextView) settings.findViewById(R.id.ac_exam_settings_date_monday)).getText().toString());

        settings.findViewById(R.id.ac_exam_settings_midtern_results).performClick();
        assertEquals(MidtermExamResultActivity.class.getName(), next(settings).getComponent().getClassName());
        settings.findViewById(R.id.ac_exam_settings_subjects).performClick();
        assertEquals(ExamSubjectsActivity.class.getName(), next(settings).getComponent().getClassName());
        ((View) settings.findViewById(R.id.ac_exam_settings_date_friday).getParent()).performClick();
        Intent day = next(settings);
        assertEquals(NotificationSettingsActivity.class.getName(), day.getComponent().getClassName());
        assertEquals(ExamSettingsActivity.DAY_FRIDAY, day.getIntExtra(ExamSettingsActivity.EXTRA_DAY_ID, 0));
        // Changing the exam date asks for confirmation before the date screen opens.
        settings.findViewById(R.id.ac_exam_settings_date).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(ExamDateActivity.class.getName(), next(settings).getComponent().getClassName());

        clickMenu(settings, R.id.bar_calendar);
        assertEquals(CalendarActivity.class.getName(), next(settings).getComponent().getClassName());
        clickMenu(settings, R.id.bar_help);
        assertEquals(HelpActivity.class.getName(), next(settings).getComponent().getClassName());
        // Other books asks for confirmation before the list screen opens.
        clickMenu(settings, R.id.bar_other_books);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), next(settings).getComponent().getClassName());
    }

    @Test
    public void weekdaySettingsAreSavedOnLeaving() {
        setUpExam(0, 30);
        // The exam id uses the literal key "extraExamId", while the day uses the settings screen's
        // constant.
        NotificationSettingsActivity day = open(new Intent(app(), NotificationSettingsActivity.class)
                .putExtra("extraExamId", 3).putExtra(ExamSettingsActivity.EXTRA_DAY_ID, ExamSettingsActivity.DAY_SATURDAY));
        assertEquals("Saturday", ((TextView) day.findViewById(R.id.ac_notification_settings_day)).getText().toString());
        TextView amount = (TextView) day.findViewById(R.id.ac_notification_settings_lessons_amount);
        assertEquals("0", amount.getText().toString());
        // The lesson count stays at 0 when decreased from 0. Three increases raise it to 3, and
        // unticking day off makes Saturday a study day.
        day.onClickLessonsDecrease(null);
        assertEquals("0", amount.getText().toString());
        day.onClickLessonsIncrease(null);
        day.onClickLessonsIncrease(null);
        day.onClickLessonsIncrease(null);
        ((CheckBox) day.findViewById(R.id.ac_notification_settings_dayoff_check)).setChecked(false);

        // Nothing is stored until back is pressed. The reload then shows the values saved, and the
        // week still has seven days, so Saturday was updated in place rather than added again.
        day.onBackPressed();

        Day saturday = UserSettingsSaver.loadDay(app(), ExamSettingsActivity.DAY_SATURDAY, 3);
        assertEquals(3, saturday.getLessonsCount());
        assertFalse(saturday.isDayOff());
        assertEquals(7, UserSettingsSaver.loadDaysList(app(), 3).size());
    }
}
