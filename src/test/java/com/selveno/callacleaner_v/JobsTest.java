/*
 * Drives the vendor's job screens through Robolectric against the Backend's seeded vendor 1. The
 * tests check the pending and confirmed lists, the confirm and cancel dialogs, job details, and
 * the start, finish and skip flows, along with the requests that reach the server. Each test
 * enters through schedule(), which builds a fresh ScheduleJobsActivity_ and stores its controller
 * in the static list field, so later steps can pause, resume or find a rebuilt screen. Rows are
 * read only after the RecyclerView has been laid out. Results that arrive asynchronously are
 * awaited with waitFor, and lastSent checks what was actually sent.
 */
package com.selveno.callacleaner_v;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selveno.callacleaner_v.activity.DashboardActivity_;
import com.selveno.callacleaner_v.activity.DirectionActivity_;
import com.selveno.callacleaner_v.activity.JobInfoActivity_;
import com.selveno.callacleaner_v.activity.RecieptActivity_;
import com.selveno.callacleaner_v.activity.ScheduleJobsActivity_;
import com.selveno.callacleaner_v.model.ModelJobStatus.JobStatus;
import com.selveno.callacleaner_v.model.ModelJobs.PendingJob;
import com.selveno.callacleaner_v.net.RetrofitClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The job screens against the stand-in's seeded vendor 1: pending jobs 101 and 102; confirmed
 * 103 and 105 (not started) and 104 (started, amount 120).
 */
public class JobsTest extends AppTest {
    /** The last list screen that schedule() opened. */
    private static ActivityController<ScheduleJobsActivity_> list;

    /**
     * Logs in, then runs the list screen through setup (create, start, resume). Each call
     * overwrites the static list, so a test that needs an earlier controller must keep its own
     * reference before calling again.
     */
    private static ScheduleJobsActivity_ schedule(String vendorId) {
        loginAs(vendorId);
        list = Robolectric.buildActivity(ScheduleJobsActivity_.class).setup();
        return list.get();
    }

    /**
     * Returns -1 while no adapter is set, so a wait for 0 rows is met only after a load has bound
     * an adapter to an empty list, not before loading starts.
     */
    private static int rows(ScheduleJobsActivity_ activity, int id) {
        RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(id)).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /** The list's row at position, laid out. */
    private static View row(ScheduleJobsActivity_ activity, int id, int position) {
        // A RecyclerView creates child views only during layout, so the list is measured and laid
        // out at a fixed 1080 by 4000 px first. getChildAt then returns the child at that index,
        // or null if no such child was laid out.
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(position);
    }

    /**
     * The wait for the two pending jobs comes before the tab click so the switch does not race the
     * first load. The tab then loads the three seeded confirmed jobs, with the started one at
     * position 1.
     */
    private static ScheduleJobsActivity_ confirmedTab() {
        ScheduleJobsActivity_ schedule = schedule("1");
        waitFor(() -> rows(schedule, R.id.rvPending) == 2);
        schedule.findViewById(R.id.txtConfirmed).performClick();
        waitFor(() -> rows(schedule, R.id.rvConfirmed) == 3);
        return schedule;
    }

    /** Job details as a tap on the confirmed list's row opens them. */
    private static JobInfoActivity_ details(ScheduleJobsActivity_ schedule, int position) {
        // The row click starts the details screen; next is given the list so it picks up the
        // activity that the list started.
        row(schedule, R.id.rvConfirmed, position).performClick();
        return next(schedule, JobInfoActivity_.class);
    }

    /**
     * Robolectric's drawable shadow records the resource id a drawable was created from, so step
     * icons are compared by id rather than by pixels.
     */
    private static int resource(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** The given field of the last request that the stand-in received. */
    private static String lastSent(String key) {
        // Returns null when nothing has been received. Since only the newest request is read, a
        // check that it is still the list load proves no later request was sent.
        List<Map<String, String>> received = Backend.received();
        return received.isEmpty() ? null : received.get(received.size() - 1).get(key);
    }

    @Test
    public void thePendingTabListsTheVendorsPendingJobs() {
        ScheduleJobsActivity_ schedule = schedule("1");
        waitFor(() -> rows(schedule, R.id.rvPending) == 2);

        // A fresh screen shows the pending tab and hides the confirmed one.
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.rvPending).getVisibility());
        assertEquals(View.GONE, schedule.findViewById(R.id.rvConfirmed).getVisibility());
        View row = row(schedule, R.id.rvPending, 0);
        assertEquals("2024-07-01", text(row, R.id.txtDate));
        assertEquals("88 Brigade Road, Bengaluru", text(row, R.id.txtAddress));
        assertEquals("Ravi Kumar", text(row, R.id.txtUserName));
        assertEquals("Pending", text(row, R.id.txtStatus));
        assertEquals("Home Cleaning", text(row, R.id.txtService));
        assertEquals("CONFIRM", text(row, R.id.txtConfirm));
        assertEquals(View.VISIBLE, row.findViewById(R.id.txtConfirm).getVisibility());

        // The same row bound again to a job of another status no longer offers CONFIRM.
        ScheduleJobsActivity_.pendingList.set(1, new PendingJob(null, null, "Confirmed", null, null, null, null, null, null, null, null, null, null, null));
        RecyclerView pending = schedule.findViewById(R.id.rvPending);
        // Rebinds the on-screen holder of row 0 with position 1, now "Confirmed", so the adapter
        // must set CONFIRM back to GONE instead of keeping VISIBLE from the earlier bind.
        pending.getAdapter().bindViewHolder(pending.getChildViewHolder(row), 1);
        assertEquals(View.GONE, row.findViewById(R.id.txtConfirm).getVisibility());
    }

    @Test
    public void anEmptyListAFailAnswerAndNoNetworkAreShown() {
        // Vendor 2 has no pending jobs, so the list gets an empty adapter and the no-item text is
        // shown.
        ScheduleJobsActivity_ empty = schedule("2");
        waitFor(() -> rows(empty, R.id.rvPending) == 0);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.txtNoItem).getVisibility());

        // Vendor 999 is unknown to the backend, whose failure answer surfaces as this toast.
        schedule("999");
        waitFor(() -> "No Services Found".equals(ShadowToast.getTextOfLatestToast()));

        // Counts requests before removing the network. The toast is then asserted without waiting,
        // so it must appear during setup, and the unchanged count proves no request went out.
        int sent = Backend.received().size();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        schedule("1");
        assertEquals("No Internet!!", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, Backend.received().size());
    }

    @Test
    public void confirmingAPendingJobMovesItToTheConfirmedList() {
        ScheduleJobsActivity_ schedule = schedule("1");
        waitFor(() -> rows(schedule, R.id.rvPending) == 2);

        row(schedule, R.id.rvPending, 0).findViewById(R.id.txtConfirm).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to confirm job?", text(dialog.getCustomView(), R.id.txtMessage));
        // Cancel only closes the dialog: the newest request is still the list load.
        dialog.getCustomView().findViewById(R.id.txtCancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("job_history", lastSent("path"));

        row(schedule, R.id.rvPending, 0).findViewById(R.id.txtConfirm).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.txtOk1).performClick();
        // The list field is never reassigned here, so a different activity in the same controller
        // means the screen was rebuilt after the confirmation.
        waitFor(() -> list.get() != schedule);
        ScheduleJobsActivity_ recreated = list.get();
        // One of the two pending jobs is left and the confirmed list grows from three to four. The
        // confirmed job appears as the first row.
        waitFor(() -> rows(recreated, R.id.rvPending) == 1);

        recreated.findViewById(R.id.txtConfirmed).performClick();
        waitFor(() -> rows(recreated, R.id.rvConfirmed) == 4);
        assertEquals("Ravi Kumar", text(row(recreated, R.id.rvConfirmed, 0), R.id.txtUserName));
        assertEquals("Confirmed", text(row(recreated, R.id.rvConfirmed, 0), R.id.txtStatus));
    }

    @Test
    public void aConfirmedJobOpensItsDetails() {
        ScheduleJobsActivity_ schedule = confirmedTab();
        assertEquals(View.GONE, schedule.findViewById(R.id.rvPending).getVisibility());
        // Confirmed rows never offer CONFIRM.
        assertEquals(View.GONE, row(schedule, R.id.rvConfirmed, 0).findViewById(R.id.txtConfirm).getVisibility());

        JobInfoActivity_ info = details(schedule, 0);
        assertEquals("John Dsouza", text(info.getWindow().getDecorView(), R.id.txtBillingName));
        assertEquals("103", text(info.getWindow().getDecorView(), R.id.txtBookingIdData));
        assertEquals("2024-07-03 08:00 AM - 10:00 AM", text(info.getWindow().getDecorView(), R.id.txtDateTime));
        assertEquals("17 Residency Road, Bengaluru", text(info.getWindow().getDecorView(), R.id.txtAddressData));
        // Job 103 is confirmed but not started, so steps 1 and 2 are checked, step 3 keeps the
        // plain icon and the button offers START JOB.
        assertEquals(R.drawable.ic_check_green, resource(info.findViewById(R.id.imgStep1)));
        assertEquals(R.drawable.ic_check_green, resource(info.findViewById(R.id.imgStep2)));
        assertEquals(R.drawable.ic_step, resource(info.findViewById(R.id.imgStep3)));
        assertTrue(text(info.getWindow().getDecorView(), R.id.txtStep1).startsWith("Job booked by customer "));
        assertTrue(text(info.getWindow().getDecorView(), R.id.txtStep2).startsWith("Job confirmed by provider "));
        assertEquals("START JOB", text(info.getWindow().getDecorView(), R.id.txtStartJob));

        // Position 1 is the started job 104: its button offers FINISH JOB, step 3 is checked and
        // cancelling is no longer offered.
        JobInfoActivity_ started = details(schedule, 1);
        assertEquals("FINISH JOB", text(started.getWindow().getDecorView(), R.id.txtStartJob));
        assertEquals(R.drawable.ic_check_green, resource(started.findViewById(R.id.imgStep3)));
        assertEquals(View.GONE, started.findViewById(R.id.txtCancel).getVisibility());
    }

    @Test
    public void aTappedJobOpensAgainAfterBackWithoutANetworkAndAClosedListIsLetGo() {
        ScheduleJobsActivity_ schedule = confirmedTab();
        JobInfoActivity_ info = details(schedule, 0);
        // Opening details disables the tapped row.
        assertFalse(row(schedule, R.id.rvConfirmed, 0).isEnabled());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The network is removed and the list paused before back, so the resume happens offline;
        // all three rows must be enabled again even though no reload can succeed.
        shadowOf(cm).setActiveNetworkInfo(null);
        list.pause();
        info.onBackPressed();
        list.resume();
        for (int i = 0; i < 3; i++) {
            assertTrue(row(schedule, R.id.rvConfirmed, i).isEnabled());
        }

        // A second list, closed while its pending list loads: neither the late answer nor a back
        // from details reaches it, and the first list works again when it is back in front.
        shadowOf(cm).setActiveNetworkInfo(network);
        // The first controller is kept because the next schedule() call overwrites the static
        // list.
        JobInfoActivity_ again = details(schedule, 0);
        ActivityController<ScheduleJobsActivity_> first = list;
        first.pause();
        schedule("1");
        // The second list's loading dialog is taken before the list is destroyed mid-load; waiting
        // for it to close lets the late answer arrive.
        Dialog loading = ShadowDialog.getLatestDialog();
        list.pause().stop().destroy();
        waitFor(() -> !loading.isShowing());
        again.onBackPressed();
        // The same dialog is still the latest, so neither the answer nor the back from details
        // opened a new loading dialog on the destroyed list.
        assertSame(loading, ShadowDialog.getLatestDialog());
        first.resume();
        // Switching to the pending tab reloads the two jobs, showing the first list still answers
        // after being resumed.
        schedule.findViewById(R.id.txtPending).performClick();
        waitFor(() -> rows(schedule, R.id.rvPending) == 2);
    }

    @Test
    public void getDirectionOpensTheCustomersPinOnAMap() {
        JobInfoActivity_ info = details(confirmedTab(), 0);
        info.findViewById(R.id.txtGetDirection).performClick();
        Intent direction = shadowOf(info).peekNextStartedActivity();
        // The customer's coordinates for job 103 travel as intent extras, compared within 1e-9.
        assertEquals(12.9680, direction.getDoubleExtra("U_LAT", 0), 1e-9);
        assertEquals(77.6010, direction.getDoubleExtra("U_LNG", 0), 1e-9);
        // The direction screen holds a map fragment in R.id.map.
        assertTrue(next(info, DirectionActivity_.class).getSupportFragmentManager().findFragmentById(R.id.map) != null);
    }

    @Test
    public void startJobSwitchesToFinishAndTellsTheServer() {
        JobInfoActivity_ info = details(confirmedTab(), 0);
        info.findViewById(R.id.txtStartJob).performClick();

        // These are asserted before any wait, so the button text and step icon change at the tap,
        // before the server answers.
        assertEquals("FINISH JOB", text(info.getWindow().getDecorView(), R.id.txtStartJob));
        assertEquals(R.drawable.ic_check_green, resource(info.findViewById(R.id.imgStep3)));
        waitFor(() -> "Job started successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("103", lastSent("job_id"));
        assertEquals("start_job", lastSent("path"));
    }

    @Test
    public void finishAsksForChargesAndOpensTheReceiptWithTheServersTotal() {
        // Job 104 is started, so its button finishes rather than starts, opening the charges
        // dialog.
        JobInfoActivity_ info = details(confirmedTab(), 1);
        info.findViewById(R.id.txtStartJob).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Additional Charges", dialog.getTitleView().getText().toString());
        EditText amount = dialog.getCustomView().findViewById(R.id.edtAdditionalAmount);
        EditText info2 = dialog.getCustomView().findViewById(R.id.edtAdditionalInfo);
        View finish = dialog.getCustomView().findViewById(R.id.txtFinish);

        // Validation runs in order: the amount is checked first, then the description. The newest
        // request is still the list load, so no finish request is sent while either is missing.
        finish.performClick();
        assertEquals(info.getString(R.string.addtional_amount_required), amount.getError());
        amount.setText("30");
        finish.performClick();
        assertEquals(info.getString(R.string.additional_info_required), info2.getError());
        assertEquals("job_history", lastSent("path"));

        info2.setText("Extra balcony");
        finish.performClick();
        // Waits until the receipt screen has been started, which happens only after the finish
        // answer.
        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        assertEquals("Extra balcony", lastSent("description"));
        RecieptActivity_ receipt = next(info, RecieptActivity_.class);
        assertEquals("Carpet Cleaning", text(receipt.getWindow().getDecorView(), R.id.txtServicesData));
        // The total comes from the server: the started amount 120 plus the additional 30 gives
        // 150.
        assertEquals("150", text(receipt.getWindow().getDecorView(), R.id.txtAmountData));
    }

    @Test
    public void skipFinishesWithoutCharges() {
        JobInfoActivity_ info = details(confirmedTab(), 1);
        info.findViewById(R.id.txtStartJob).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.txtSkip).performClick();

        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        // Skip sends an additional amount of "0" and an empty description, so the receipt keeps
        // the base 120.
        assertEquals("0", lastSent("additional_amount"));
        assertEquals("", lastSent("description"));
        assertEquals("120", text(next(info, RecieptActivity_.class).getWindow().getDecorView(), R.id.txtAmountData));
    }

    @Test
    public void cancellingAJobAsksThenGoesToTheDashboard() {
        JobInfoActivity_ info = details(confirmedTab(), 0);
        info.findViewById(R.id.txtCancel).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to cancel the booking?", text(dialog.getCustomView(), R.id.txtMessage));
        dialog.getCustomView().findViewById(R.id.txtOk1).performClick();

        waitFor(() -> "Order Cancelled Successfully".equals(ShadowToast.getTextOfLatestToast()));
        next(info, DashboardActivity_.class);
        // Cancelling is sent as a job status change, after which the app goes to the dashboard.
        assertEquals("cancelled", lastSent("job_status"));
    }

    @Test
    public void backFromDetailsReloadsTheConfirmedList() {
        ScheduleJobsActivity_ schedule = confirmedTab();
        JobInfoActivity_ info = details(schedule, 0);
        Map<String, String> confirm = new HashMap<>();
        confirm.put("vendor_id", "1");
        confirm.put("job_id", "102");
        confirm.put("job_status", "confirmed");
        final boolean[] confirmed = {false};
        // Confirms pending job 102 directly through the REST client, bypassing the UI, so the
        // server has four confirmed jobs while the screen still shows three.
        RetrofitClient.getInstance().getmRestClient().setJobStatus(confirm, new Callback<JobStatus>() {
            @Override
            public void success(JobStatus jobStatus, Response response) {
                confirmed[0] = true;
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
        waitFor(() -> confirmed[0]);

        info.onBackPressed();
        assertTrue(info.isFinishing());
        // Four rows appear only if returning from details reloads the confirmed list from the
        // server.
        waitFor(() -> rows(schedule, R.id.rvConfirmed) == 4);
    }
}
