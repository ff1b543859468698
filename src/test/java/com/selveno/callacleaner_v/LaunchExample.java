package com.selveno.callacleaner_v;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * An example, not one of the tests: Robolectric does the host's part and starts the app's launcher
 * as a device would, against a backend that is already running (the settings api.url and
 * places.url). It logs in with the settings email and password and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<Activity> launcher = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(launcher, intent).setup().get();
        print(login);

        ((EditText) login.findViewById(R.id.edtEmail)).setText(System.getProperty("email", "anna@cleaners.test"));
        ((EditText) login.findViewById(R.id.edtPassword)).setText(System.getProperty("password", "anna1234"));
        login.findViewById(R.id.txtLogin).performClick();
        AppTest.waitFor(login::isFinishing);

        Intent next = shadowOf(login).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        // Waits until the screen's progress dialog is gone, that is, until its data has arrived.
        AppTest.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        print(screen);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
