/*
 * Robolectric tests of the app's helpers. They cover Validator's rules and MessageUtil's dialogs,
 * toasts and progress dialog, including calls made from a worker thread. They also cover VApp's
 * startup state, its permission and order-count calls, the helper getters BaseFragment gives a
 * subclass, and the checkbox lists of CategoryAdapter and TimeSlotAdapter. activity() builds a
 * bare resumed FragmentActivity to host each piece, and text() turns a showing MaterialDialog into
 * "title: content" for comparison. list() and press() put an adapter into a laid-out RecyclerView
 * and click a row as a touch would.
 */
package com.selveno.callacleaner_v;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selveno.callacleaner_v.adapter.CategoryAdapter;
import com.selveno.callacleaner_v.adapter.TimeSlotAdapter;
import com.selveno.callacleaner_v.custom.FastSave;
import com.selveno.callacleaner_v.fragment.BaseFragment;
import com.selveno.callacleaner_v.model.ModelCategory.CategoryDatum;
import com.selveno.callacleaner_v.model.ModelCategory.TimeSlotDatum;
import com.selveno.callacleaner_v.utills.MessageUtil;
import com.selveno.callacleaner_v.utills.VApp;
import com.selveno.callacleaner_v.utills.Validator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private static FragmentActivity activity() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Title and content of a message dialog that is showing. */
    private static String text(Dialog dialog) {
        MaterialDialog d = (MaterialDialog) dialog;
        // A dialog that was created but already dismissed fails here, so every dialog compared
        // must still be on screen.
        assertTrue(d.isShowing());
        return d.getTitleView().getText() + ": " + d.getContentView().getText();
    }

    @Test
    public void validatorRules() {
        // Besides null and blank strings, the literal words false, NULL and nv are rejected; "
        // null " with spaces around it is accepted.
        for (String bad : new String[]{null, "", "  ", "false", "NULL", "nv"}) {
            assertFalse(bad, Validator.validateString(bad));
        }
        assertTrue(Validator.validateString("Anna"));
        assertTrue(Validator.validateString(" null "));
        assertTrue(Validator.isValidEmail("anna@cleaners.test"));
        // null and empty give false rather than throwing, and an address needs text after the @
        // and no space.
        for (String bad : new String[]{null, "", "anna@", "anna cleaners.test"}) {
            assertFalse(bad, Validator.isValidEmail(bad));
        }
    }

    @Test
    public void messageUtilShowsDialogsToastsAndProgress() {
        FragmentActivity activity = activity();
        MessageUtil util = new MessageUtil(activity);
        util.showMessageDialog("Saved");
        // The one-argument dialog uses "Message" as its title.
        assertEquals("Message: Saved", text(ShadowDialog.getLatestDialog()));

        util.showSuccessToast("ok");
        util.showErrorToast("bad");
        util.showInformationToast("info");
        // showedToast searches every toast shown so far, not only the latest, so all three can be
        // checked after they have run.
        for (String text : new String[]{"ok", "bad", "info"}) {
            assertTrue(text, ShadowToast.showedToast(text));
        }

        util.showCustomDrawableToast("Paid", R.drawable.ic_check_green);
        // The custom toast's view is itself the TextView holding the text; if it became a layout,
        // this cast would fail.
        TextView custom = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals("Paid", custom.getText().toString());

        // Hiding before anything was shown must not throw.
        util.hideProgressDialog();
        util.showProgressDialog(activity);
        // The progress dialog is taken as the latest dialog, so nothing else may be shown between
        // the show call and this line.
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        util.hideProgressDialog();
        assertFalse(hud.isShowing());
        // A second hide after the dialog is gone must not throw either.
        util.hideProgressDialog();
    }

    @Test
    public void handleAndShowMessageFromAWorkerThreadShowTheirDialogOnTheMainThread() throws Exception {
        MessageUtil util = new MessageUtil(activity());
        Thread worker = new Thread(() -> {
            util.handle(new IllegalStateException("Upload failed"));
            // An exception with no message gives empty content, hence "Message: " in the expected
            // list.
            util.handle(new IllegalStateException());
            util.showMessage("Saved");
            // With two arguments, the first is the title and the second the content.
            util.showMessage("Upload", "Done");
        });
        worker.start();
        worker.join();
        // The worker's calls only post work to the main thread; joining the worker and then idling
        // the main looper runs that work in posting order, so the dialogs appear in call order.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            shown.add(text(d));
        }
        assertEquals(Arrays.asList("Message: Upload failed", "Message: ", "Message: Saved", "Upload: Done"), shown);
    }

    @Test
    public void vAppAtStartAndItsPermissionAndOrderCountCalls() {
        // The cast holds because the test application is VApp, whose startup has already created
        // the image directory and made FastSave usable.
        VApp app = (VApp) RuntimeEnvironment.getApplication();
        assertTrue(new File(VApp.IMAGE_DIR).isDirectory());
        FastSave.getInstance().saveString("k", "v");
        assertEquals("v", FastSave.getInstance().getString("k"));
        assertSame(app, app.getInstance());

        app.addPermissions(Arrays.asList("CAMERA"));
        // getPermissions gives the stored permissions together with the ones passed in, as a set,
        // so order does not matter.
        assertEquals(new HashSet<>(Arrays.asList("CAMERA", "STORAGE")), app.getPermissions(Collections.singleton("STORAGE")));
        app.clearPermissions();
        // After clearPermissions, an empty argument gives an empty result.
        assertTrue(app.getPermissions(Collections.emptyList()).isEmpty());

        app.setOrderCount(7);
        // Setting the same value twice still reads back 7, so repeating the call does not add to
        // the count.
        app.setOrderCount(7);
        assertEquals(7, app.getOrderCount());
    }

    /**
     * A minimal subclass that lets the test reach BaseFragment's helpers through use().
     */
    public static class Helped extends BaseFragment {
        /** What a fragment uses the helpers for: its preferences, a toast and the application. */
        Object[] use() {
            getMessageUtil().showSuccessToast("hi");
            // getPreferences is fetched twice, and getMessageUtil is paired with the messageUtil
            // field, so the test can check that each helper is one shared object.
            return new Object[]{getPreferences(), getPreferences(), getApplication(), getMessageUtil(), messageUtil};
        }
    }

    @Test
    public void baseFragmentGivesItsSubclassTheHelpers() {
        FragmentActivity activity = activity();
        Helped f = new Helped();
        // commitNow attaches the fragment synchronously, so it has its activity and application
        // when use() runs on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(f, "f").commitNow();
        Object[] got = f.use();
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        assertSame(got[0], got[1]);
        assertSame(RuntimeEnvironment.getApplication(), got[2]);
        assertSame(got[3], got[4]);
        // The fastSave field holds the same FastSave singleton the rest of the app uses.
        assertSame(FastSave.getInstance(), f.fastSave);
    }

    private static RecyclerView list(RecyclerView.Adapter<?> adapter) {
        FragmentActivity activity = activity();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        // Setting the view and then idling the main looper lets the RecyclerView measure and lay
        // out, so getChildAt returns bound rows.
        activity.setContentView(rv);
        shadowOf(Looper.getMainLooper()).idle();
        return rv;
    }

    /**
     * The row view is cast to a CheckBox, so each adapter's row is expected to be the checkbox
     * itself.
     */
    private static void press(RecyclerView rv, int row) {
        CheckBox box = (CheckBox) rv.getChildAt(row);
        // The pressed state is set around the click because the final checks show that setChecked
        // without a press leaves the selection unchanged.
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
    }

    @Test
    public void checkListsKeepTheCheckedIds() {
        Gson gson = new Gson();
        // Gson's fromJson parses leniently, which accepts the unquoted keys and single quotes used
        // here.
        ArrayList<CategoryDatum> cats = gson.fromJson("[{id:'1',category:'Home'},{id:'3',category:'Carpet'}]",
                new TypeToken<ArrayList<CategoryDatum>>() {}.getType());
        ArrayList<TimeSlotDatum> slots = gson.fromJson("[{id:'1',time_slot:'8-10'},{id:'2',time_slot:'10-12'}]",
                new TypeToken<ArrayList<TimeSlotDatum>>() {}.getType());
        // The selections are static lists shared by every adapter instance, so they are set here:
        // row 1 of each list starts checked.
        CategoryAdapter.selectedCategory = new ArrayList<>(Arrays.asList("3"));
        TimeSlotAdapter.selectedTimeSlot = new ArrayList<>(Arrays.asList("2"));
        RecyclerView c = list(new CategoryAdapter(RuntimeEnvironment.getApplication(), cats));
        RecyclerView t = list(new TimeSlotAdapter(RuntimeEnvironment.getApplication(), slots));
        assertTrue(((CheckBox) c.getChildAt(1)).isChecked());
        assertTrue(((CheckBox) t.getChildAt(1)).isChecked());
        // Pressing row 0 adds id "1", and pressing the already-checked row 1 removes "3" or "2",
        // which leaves only "1" in each list.
        press(c, 0);
        press(c, 1);
        press(t, 0);
        press(t, 1);
        assertEquals(Arrays.asList("1"), CategoryAdapter.selectedCategory);
        assertEquals(Arrays.asList("1"), TimeSlotAdapter.selectedTimeSlot);
        ((CheckBox) c.getChildAt(1)).setChecked(true);
        ((CheckBox) t.getChildAt(1)).setChecked(true);
        // Checking row 1 from code alone left both lists as they were.
        assertEquals(Arrays.asList("1"), CategoryAdapter.selectedCategory);
        assertEquals(Arrays.asList("1"), TimeSlotAdapter.selectedTimeSlot);
    }
}
