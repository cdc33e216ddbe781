package com.zalrarix;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zalrarix.database.data.StatisticData;
import com.zalrarix.ui.ExamSubjectsActivity;
import com.zalrarix.ui.HelpActivity;
import com.zalrarix.ui.LessonsActivity;
import com.zalrarix.ui.MainActivity;
import com.zalrarix.ui.ExamSettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Subjects and lessons, help, usage statistics. */
public class SubjectsHelpStatisticsTest extends AppTest {

    @Test
    public void subjectsListAndLessonsWithAllRow() {
        ExamSettingsActivity settings = setUpExam(0, 30);
        settings.findViewById(R.id.ac_exam_settings_subjects).performClick();
        // `next` returns the intent that the click started, and `open` launches it as an activity.
        ExamSubjectsActivity subjects = open(next(settings));
        LinearLayout holder = (LinearLayout) subjects.findViewById(R.id.ac_exam_subjects_holder);
        assertEquals(3, holder.getChildCount());
        assertEquals("CELLS", ((TextView) holder.getChildAt(0).findViewById(R.id.inflater_exam_subjects_item_name)).getText().toString());

        // The second subject row is Genetics, so its lessons button must put that name into the
        // extra.
        holder.getChildAt(1).findViewById(R.id.inflater_exam_subjects_item_lessons).performClick();
        Intent request = next(subjects);
        assertEquals("Genetics", request.getStringExtra(ExamSubjectsActivity.EXTRA_SUBJECT_NAME));
        LessonsActivity lessons = open(request);
        ListView list = lessons.findViewById(R.id.ac_lessons_list);
        // Row 0 is the "all" row, and the lessons follow it, so "DNA" at position 1 is the first
        // lesson.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("DNA", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());

        // Clicking the "all" row checks every row, including itself.
        list.getAdapter().getView(0, null, list).performClick();
        for (int i = 0; i < 5; i++) {
            assertTrue(((CheckedTextView) list.getAdapter().getView(i, null, list)).isChecked());
        }
        // Unchecking one lesson must leave the other lessons checked.
        list.getAdapter().getView(2, null, list).performClick();
        assertFalse(((CheckedTextView) list.getAdapter().getView(2, null, list)).isChecked());
        assertTrue(((CheckedTextView) list.getAdapter().getView(1, null, list)).isChecked());

        // The view argument is unused here, so null is enough to confirm and close the screen.
        lessons.onClickConfirm(null);
        assertTrue(lessons.isFinishing());
    }

    @Test
    public void logoShowsCopyright() {
        HelpActivity help = open(new Intent(app(), HelpActivity.class));
        help.onClickLogo(null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Copyright", shadowOf(dialog).getTitle());
        assertEquals(app().getString(R.string.ac_loader_copyright), shadowOf(dialog).getMessage());
    }

    @Test
    public void usageTimeIsRecordedAndSent() throws Exception {
        setUpExam(0, 30);
        List<StatisticData> sessions = HelperFactory.getHelper().getStatisticDAO().queryForAll();
        // The earlier setup left exactly one open session for exam 3, and a close time of 0 means
        // it is still open.
        assertEquals(1, sessions.size());
        assertEquals(3, sessions.get(0).getExamId());
        assertEquals(0, sessions.get(0).getTimeClose());
        // Pausing a second settings screen for exam 3 stamps the close time on that same row.
        Robolectric.buildActivity(ExamSettingsActivity.class, new Intent(app(), ExamSettingsActivity.class)
                .putExtra("extraExamId", 3)).setup().pause();
        StatisticData session = HelperFactory.getHelper().getStatisticDAO().getSatisticByExamId(3);
        assertTrue(session.getTimeClose() >= session.getTimeStart());

        // Moving the start 90 000 ms back makes a 90 000 ms session, which the test expects the
        // server total to grow by 90.
        session.setTimeStart(session.getTimeClose() - 90_000);
        HelperFactory.getHelper().getStatisticDAO().update(session);
        long used = serverTotals(3)[1];
        MainActivity main = open(new Intent(app(), MainActivity.class));
        GridView grid = main.findViewById(R.id.ac_main_grid);
        // Tapping the first main tile sends the pending sessions, and afterwards the table must be
        // empty, so sent rows are deleted.
        grid.getAdapter().getView(0, null, grid).performClick();
        await(() -> serverTotals(3)[1] == used + 90);
        assertEquals(0, HelperFactory.getHelper().getStatisticDAO().queryForAll().size());

        // A finished session for exam 7 lasting 30 000 ms must be sent on the next application
        // start and add 30.
        StatisticData stored = new StatisticData();
        stored.setExamId(7);
        stored.setTimeStart(1_000_000);
        stored.setTimeClose(1_030_000);
        HelperFactory.getHelper().getStatisticDAO().create(stored);
        long usedAlgebra = serverTotals(7)[1];
        app().onCreate();
        OpenHelperManager.releaseHelper(); // the second start took the one helper again
        await(() -> serverTotals(7)[1] == usedAlgebra + 30);
        assertEquals(0, HelperFactory.getHelper().getStatisticDAO().queryForAll().size());
    }
}
