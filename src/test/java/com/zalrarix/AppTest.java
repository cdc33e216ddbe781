package com.zalrarix;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zalrarix.storage.SettingPreferences;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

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

    /** What the stub server has recorded for a book: its runs and usage seconds. */
    protected static String serverTotals(int bookId) throws Exception {
        URL url = new URL("http://localhost:8765/statistic?book_id=" + bookId);
        try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()))) {
            return in.readLine();
        }
    }
}
