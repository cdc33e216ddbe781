/*
 * Starts the app through the loader against stub data under stubDir() and checks where each start
 * leads and what ends up stored. It covers a first download, a repeat start with unchanged data, a
 * start with an exam already set up, offline and failing starts with and without saved data, and
 * changed data that either replaces the old import or fails and leaves it intact. Exam images
 * appear after the start completes, so await polls for the files.
 */
package com.zalrarix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.zalrarix.database.data.Exam;
import com.zalrarix.database.data.ExamSubject;
import com.zalrarix.storage.SettingPreferences;
import com.zalrarix.ui.ExamSettingsActivity;
import com.zalrarix.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: online, offline and with changed server data. */
public class StartTest extends AppTest {

    /**
     * Images are stored in the external cache under images/, one PNG named after each exam.
     */
    static File image(String examName) {
        return new File(app().getExternalCacheDir(), "images/" + examName + ".png");
    }

    static Intent startAndLoad() {
        return next(launch());
    }

    @Test
    public void firstStartDownloadsExamsAndOpensExamList() throws Exception {
        Intent next = startAndLoad();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        List<Exam> exams = HelperFactory.getHelper().getExamDAO().queryForAll();
        assertEquals(2, exams.size());
        Exam biology = HelperFactory.getHelper().getExamDAO().getExamByBookId(3);
        assertEquals("Biology", biology.getName());
        assertEquals(4, biology.getTests().size());
        assertEquals(3, biology.getSubjects().size());
        for (ExamSubject subject : biology.getSubjects()) {
            assertEquals(4, subject.getTasks().size());
        }
        // The stored update row keeps a 40-character hash, and the JSON kept in savedJsons under
        // jsonInitData must contain it, tying the saved data to that import.
        String hash = HelperFactory.getHelper().getUpdateDataDAO().queryForAll().get(0).getHash();
        assertEquals(40, hash.length());
        assertTrue(SettingPreferences.getInstance("savedJsons", app()).getString("jsonInitData").contains(hash));
        // The images appear later than the next screen, hence polling rather than a direct check.
        await(() -> image("Algebra").exists() && image("Biology").exists());
    }

    @Test
    public void currentDataIsNotDownloadedAgain() throws Exception {
        startAndLoad();
        // Choosing exam 3 between starts lets the second start show that unchanged data is not
        // imported again: the preference survives and only one update row exists.
        SettingPreferences.getInstance("userSettings", app()).putInt("current_settings_current_exam", 3);

        Intent next = startAndLoad();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, HelperFactory.getHelper().getUpdateDataDAO().queryForAll().size());
        assertEquals(3, SettingPreferences.getInstance("userSettings", app()).getInt("current_settings_current_exam"));
    }

    @Test
    public void setUpExamReopensAtItsSettings() {
        setUpExam(0, 30);

        // With an exam set up, the start skips the exam list and opens that exam's settings,
        // passing its id 3 as extraExamId.
        Intent next = startAndLoad();

        assertEquals(ExamSettingsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("extraExamId", 0));
    }

    @Test
    public void offlineWithSavedDataGoesOn() {
        startAndLoad();
        // With saved data but no network, the start still reaches the exam list and reports
        // offline mode in a toast.
        goOffline();

        Intent next = startAndLoad();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(app().getString(R.string.message_offline_mode), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failingServerWithSavedDataGoesOnOffline() throws Exception {
        startAndLoad();
        // Removing exams.json makes the data request fail. This must be handled like being
        // offline, keeping both stored exams.
        Files.delete(stubDir().resolve("exams.json"));

        Intent next = startAndLoad();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(app().getString(R.string.message_offline_mode), ShadowToast.getTextOfLatestToast());
        assertEquals(2, HelperFactory.getHelper().getExamDAO().queryForAll().size());
    }

    @Test
    public void offlineWithoutDataShowsFirstRunDialogThatCloses() {
        goOffline();
        Activity loader = launch();
        // The dialog shows only after the start has found no data and no network, so the test
        // waits for it.
        await(AppTest::dialogShown);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.ac_loader_dialog_first_run_message), shadowOf(dialog).getMessage());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Confirming the first-run dialog finishes the loader, since nothing can be shown without
        // data.
        assertTrue(loader.isFinishing());
    }

    @Test
    public void changedDataReplacesTheOldImport() throws Exception {
        startAndLoad();
        await(() -> image("Algebra").exists());
        SettingPreferences settings = SettingPreferences.getInstance("userSettings", app());
        settings.putInt("current_settings_current_exam", 7);
        settings.putBoolean("current_settings_exam_date_set", true);
        Path data = stubDir().resolve("exams.json");
        // Renaming exam 7 from Algebra to Geometry in the stub data changes its content, and
        // therefore what the next start must import.
        Files.write(data, new String(Files.readAllBytes(data), "UTF-8").replace("\"Algebra\"", "\"Geometry\"").getBytes("UTF-8"));

        startAndLoad();

        assertEquals("Geometry", HelperFactory.getHelper().getExamDAO().getExamByBookId(7).getName());
        assertEquals(2, HelperFactory.getHelper().getExamDAO().queryForAll().size());
        assertEquals(1, HelperFactory.getHelper().getUpdateDataDAO().queryForAll().size());
        // Replacing the data clears the saved current exam and exam-date flag. Exam and update
        // rows are replaced rather than added to, and the old exam image is removed.
        assertFalse(settings.contains("current_settings_current_exam"));
        assertFalse(settings.contains("current_settings_exam_date_set"));
        assertFalse(image("Algebra").exists());
        await(() -> image("Geometry").exists());
    }

    @Test
    public void failedImportKeepsTheDataBefore() throws Exception {
        startAndLoad();
        Path data = stubDir().resolve("exams.json");
        // A null name for Biology makes the import of otherwise changed data fail.
        Files.write(data, new String(Files.readAllBytes(data), "UTF-8").replace("\"Algebra\"", "\"Geometry\"")
                .replace("\"Biology\"", "null").getBytes("UTF-8"));

        Intent next = startAndLoad();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The failed import ends like an offline start: the old Algebra data, its count and the
        // saved JSON all remain, and no trace of Geometry is kept.
        assertEquals(app().getString(R.string.message_offline_mode), ShadowToast.getTextOfLatestToast());
        assertEquals("Algebra", HelperFactory.getHelper().getExamDAO().getExamByBookId(7).getName());
        assertEquals(2, HelperFactory.getHelper().getExamDAO().queryForAll().size());
        assertFalse(SettingPreferences.getInstance("savedJsons", app()).getString("jsonInitData").contains("Geometry"));
    }

    private static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app is made to see no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
    }
}
