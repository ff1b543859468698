package com.selveno.callacleaner_v;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selveno.callacleaner_v.custom.FastSave;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the backend stand-in runs, freshly seeded, on the port of the setting
 * backend.port, and the app's URL settings point at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final int PORT = Integer.getInteger("backend.port", 18080);

    @Before
    public void startBackend() {
        System.setProperty("api.url", "http://127.0.0.1:" + PORT + "/en/providerapp/");
        System.setProperty("places.url", "http://127.0.0.1:" + PORT + "/maps/api/");
        Backend.start(PORT);
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    /** Runs the main looper, where the app's network answers arrive, until done holds. */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static void loginAs(String vendorId) {
        FastSave.getInstance().saveString("com.stringflixuser_id", vendorId);
    }

    /** The screen that the activity started last, created and shown. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + intent, intent != null && intent.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
