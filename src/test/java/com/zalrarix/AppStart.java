/*
 * Walks the running app screen by screen. Each activity is built and set up from the intent that
 * started it. The main looper is then pumped until that activity starts another one or shows an
 * alert, and the visible view tree is printed. The walk ends when a screen starts nothing within
 * its wait, or right after printing the first alert dialog. It uses AppTest's idle and dialogShown
 * helpers, which read the same Robolectric latest-dialog record as the printing step.
 */
package com.zalrarix;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, with Robolectric as the device: the Application from the
 * manifest, then the launcher activity, then each activity the app starts, printing each screen.
 * Run with the stub server up: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        while (intent != null) {
            // The class comes from the intent's component, and the intent itself is passed to the
            // builder, so each screen receives the extras its caller set.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            intent = null;
            // Each screen gets at most 200 rounds of 50 ms, about ten seconds, to start another
            // activity or show an alert before the walk stops.
            for (int i = 0; i < 200 && intent == null && !AppTest.dialogShown(); i++) {
                AppTest.idle();
                intent = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(50);
            }
            System.out.println("== " + type.getSimpleName());
            print(activity.getWindow().getDecorView());
            if (AppTest.dialogShown()) {
                print(ShadowDialog.getLatestDialog().getWindow().getDecorView());
                return;
            }
        }
    }

    private static void print(View view) {
        // A hidden view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped, so blank labels print no lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            System.out.println("  [image]");
        }
        // Lists are printed through their adapters rather than their child views, so every item
        // appears even when it has no attached view. Each item is built as a fresh view with no
        // recycled row.
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            System.out.println("  " + list.getCount() + " items:");
            for (int i = 0; i < list.getCount(); i++) print(list.getAdapter().getView(i, null, list));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
