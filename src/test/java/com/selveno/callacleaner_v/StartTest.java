/*
 * Robolectric tests of how the app starts. They cover which screen the launcher intent opens, and
 * how a login answer routes either to the profile editor or to the dashboard, along with what it
 * stores in FastSave. They also cover how errors are shown and where the dashboard's two links
 * lead. launch() checks that the launch intent targets LoginActivity_ before building it. login()
 * builds a fresh login screen on each call, fills both fields and clicks the login button. Tests
 * that need the server's answer wait for it with waitFor before asserting.
 */
package com.selveno.callacleaner_v;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.selveno.callacleaner_v.activity.DashboardActivity_;
import com.selveno.callacleaner_v.activity.LoginActivity_;
import com.selveno.callacleaner_v.activity.ScheduleJobsActivity_;
import com.selveno.callacleaner_v.activity.UpdateProfileActivity_;
import com.selveno.callacleaner_v.custom.FastSave;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    private LoginActivity_ launch() {
        Context app = RuntimeEnvironment.getApplication();
        // Takes the package manager's launcher intent instead of naming the class, so the test
        // also checks that the manifest's launcher entry is the login screen.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity_.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity_.class, intent).setup().get();
    }

    private LoginActivity_ login(String email, String password) {
        LoginActivity_ login = launch();
        ((EditText) login.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.txtLogin).performClick();
        return login;
    }

    @Test
    public void firstLoginOpensTheProfileFromLogin() {
        // The expected id "3" below is the id that the backend's login answer gives this account.
        LoginActivity_ login = login("new@cleaners.test", "new12345");
        // The login screen finishing is the sign that the answer came back and the next screen was
        // started.
        waitFor(login::isFinishing);

        // peek reads the intent without removing it, so it is still queued for next() below.
        Intent next = shadowOf(login).peekNextStartedActivity();
        assertEquals("login", next.getStringExtra("from"));
        next(login, UpdateProfileActivity_.class);
        // With no profile saved yet, this login stores the user id but leaves the login flag
        // false.
        assertEquals("3", FastSave.getInstance().getString("com.stringflixuser_id"));
        assertFalse(FastSave.getInstance().getBoolean("com.stringflixis_login"));
    }

    @Test
    public void loginOnceAProfileWasSavedOpensTheDashboard() {
        // Presetting the is_ad_profile flag is the only difference from the first test, and it
        // routes the login to the dashboard instead of the profile editor.
        FastSave.getInstance().saveBoolean("com.stringflixis_ad_profile", true);
        LoginActivity_ login = login("anna@cleaners.test", "anna1234");
        waitFor(login::isFinishing);

        next(login, DashboardActivity_.class);
        assertTrue(FastSave.getInstance().getBoolean("com.stringflixis_login"));
        assertEquals("1", FastSave.getInstance().getString("com.stringflixuser_id"));
    }

    @Test
    public void aSavedLoginGoesStraightToTheDashboard() {
        FastSave.getInstance().saveBoolean("com.stringflixis_login", true);
        LoginActivity_ login = launch();
        // With the login flag already saved, the screen finishes during setup itself, so no wait
        // is needed.
        assertTrue(login.isFinishing());
        next(login, DashboardActivity_.class);
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        LoginActivity_ login = login("anna@cleaners.test", "wrong");
        // The expected text is the backend's fail message for a wrong password, so the app shows
        // the server's own message; the screen stays open.
        waitFor(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void anEmptyFieldShowsItsErrorAndSendsNothing() {
        // Each call to login builds a new screen, so the second check does not see the first
        // field's error.
        LoginActivity_ login = login("", "anna1234");
        assertEquals(login.getString(R.string.email_required), ((EditText) login.findViewById(R.id.edtEmail)).getError());

        login = login("anna@cleaners.test", "");
        assertEquals(login.getString(R.string.password_required), ((EditText) login.findViewById(R.id.edtPassword)).getError());
        // No request reached the backend, so validation stops the login before anything is sent.
        assertTrue(Backend.received().isEmpty());
    }

    @Test
    public void theDashboardOpensScheduleJobsAndTheProfile() {
        Activity dashboard = Robolectric.buildActivity(DashboardActivity_.class).setup().get();
        dashboard.findViewById(R.id.txtScheduleJobs).performClick();
        // getNextStartedActivity removes each intent it returns, so the second click's intent is
        // the one read next.
        assertEquals(ScheduleJobsActivity_.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        dashboard.findViewById(R.id.txtProfile).performClick();
        Intent profile = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(UpdateProfileActivity_.class.getName(), profile.getComponent().getClassName());
        // The from extra tells the profile screen where it was opened from: "dashboard" here,
        // "login" after a first login.
        assertEquals("dashboard", profile.getStringExtra("from"));
    }
}
