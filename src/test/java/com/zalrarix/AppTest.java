package com.zalrarix;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zalrarix.data.CalendarItem;
import com.zalrarix.storage.SettingPreferences;
import com.zalrarix.ui.CalendarActivity;
import com.zalrarix.ui.ExamDateActivity;
import com.zalrarix.ui.ExamSettingsActivity;
import com.zalrarix.ui.MainActivity;
import com.zalrarix.ui.MidtermExamResultActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android does (Application from the manifest, then the activities its intents
 * name) against the stub server, started once per JVM on a copy of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static Path stubDir() {
        return Paths.get(System.getProperty("stub.dir"));
    }

    @BeforeClass
    public static void startServer() throws Exception {
        if (System.getProperty("stub.dir") != null) return;
        Path dir = Files.createTempDirectory("stubs");
        Files.createDirectories(dir.resolve("images"));
        for (String name : new String[]{"exams.json", "images/algebra.png", "images/biology.png"}) {
            Files.copy(Paths.get("stubs", name), dir.resolve(name));
        }
        Class.forName("TestPlannerServer").getMethod("main", String[].class)
                .invoke(null, (Object) new String[]{"8765", dir.toString()});
        System.setProperty("stub.dir", dir.toString());
    }

    /** The app's process ends with each test: its one helper and preferences go with it. */
    @After
    public void endProcess() throws Exception {
        idle();
        OpenHelperManager.releaseHelper();
        Field settings = SettingPreferences.class.getDeclaredField("settings");
        settings.setAccessible(true);
        settings.set(null, null);
        Files.copy(Paths.get("stubs", "exams.json"), stubDir().resolve("exams.json"), StandardCopyOption.REPLACE_EXISTING);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity as the launcher does. */
    protected static Activity launch() {
        return open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    protected static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, letting background work post back, until the activity starts another. */
    protected static Intent next(Activity activity) {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static void await(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 300; i++) {
                idle();
                if (condition.call()) return;
                Thread.sleep(20);
            }
            assertTrue("timed out", condition.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a date in the picker that the view opens, days from today. */
    protected static void pickDate(View opener, int daysFromToday) {
        opener.performClick();
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, daysFromToday);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Opens the options menu as the action bar does and picks an item. */
    protected static boolean clickMenu(Activity activity, int id) {
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, new RoboMenu(activity));
        return shadowOf(activity).clickMenuItem(id);
    }

    /** A dialog that waits for the user is showing: an alert, not a progress dialog. */
    protected static boolean dialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() && !(dialog instanceof ProgressDialog);
    }

    protected static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    /** From the app's start: the exam list, then the exam at grid position, opening its date screen. */
    protected static ExamDateActivity chooseExam(int position) {
        MainActivity main = open(next(launch()));
        GridView grid = main.findViewById(R.id.ac_main_grid);
        grid.getAdapter().getView(position, null, grid).performClick();
        return open(next(main));
    }

    /**
     * From the app's start: the exam at grid position gets its exam date that many days ahead and
     * today as study date, saved; returns the midterm screen that follows.
     */
    protected static MidtermExamResultActivity enterDates(int position, int examInDays) {
        ExamDateActivity dates = chooseExam(position);
        pickDate(dates.findViewById(R.id.ac_exam_date_exam), examInDays);
        pickDate(dates.findViewById(R.id.ac_exam_date_study), 0);
        dates.findViewById(R.id.ac_exam_save_changes).performClick();
        return open(next(dates));
    }

    /**
     * Sets up the exam at grid position as a student does: exam and study dates, then the midterm
     * results as they come; returns the exam settings screen that follows.
     */
    protected static ExamSettingsActivity setUpExam(int position, int examInDays) {
        MidtermExamResultActivity midterm = enterDates(position, examInDays);
        midterm.findViewById(R.id.ac_midterm_exam_save_changes).performClick();
        idle();
        if (dialogShown()) {
            clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        }
        return open(next(midterm));
    }

    /**
     * Taps the calendar cell of the day that many days from today, paging to the next month when
     * the shown month lacks it.
     */
    protected static void tapDay(CalendarActivity calendar, int daysFromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        GridView grid = (GridView) calendar.findViewById(R.id.uc_calendar_month_year_grid_numbers);
        for (int pages = 0; pages < 3; pages++) {
            await(() -> grid.getAdapter() != null);
            ListAdapter shown = grid.getAdapter();
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                Calendar cell = ((CalendarItem) grid.getAdapter().getItem(i)).CURRENT_DATE;
                if (cell.get(Calendar.YEAR) == day.get(Calendar.YEAR) && cell.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
                    grid.getAdapter().getView(i, null, grid).performClick();
                    idle();
                    return;
                }
            }
            calendar.onClickNextMonth(null);
            await(() -> grid.getAdapter() != shown);
        }
        throw new AssertionError("no cell for " + day.getTime());
    }

    /** What the stub server has recorded for a book: its runs and usage seconds. */
    protected static long[] serverTotals(int bookId) throws Exception {
        URL url = new URL("http://localhost:8765/statistic?book_id=" + bookId);
        try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()))) {
            Matcher totals = Pattern.compile("\"runs\":(\\d+),\"usetime\":(\\d+)").matcher(in.readLine());
            assertTrue(totals.find());
            return new long[]{Long.parseLong(totals.group(1)), Long.parseLong(totals.group(2))};
        }
    }
}
