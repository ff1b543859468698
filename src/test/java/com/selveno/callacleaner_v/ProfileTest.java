package com.selveno.callacleaner_v;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selveno.callacleaner_v.activity.UpdateProfileActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;

public class ProfileTest extends AppTest {
    UpdateProfileActivity_ p;

    /** Opens the profile as the app does and waits for its lists. */
    void open(String vendor, String from) {
        loginAs(vendor);
        p = Robolectric.buildActivity(UpdateProfileActivity_.class, UpdateProfileActivity_.intent(getApplication()).get()
                .putExtra("from", from)).setup().get();
        waitFor(() -> ((RecyclerView) p.findViewById(R.id.rvTimeslot)).getAdapter() != null);
    }

    /** A tap: the check lists heed only pressed changes. */
    void tap(int list, int row) {
        View box = ((RecyclerView) p.findViewById(list)).getChildAt(row);
        box.setPressed(true);
        box.performClick();
    }

    void update(String toast) {
        p.findViewById(R.id.txtUpdate).performClick();
        if (toast != null) {
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
            assertTrue(p.findViewById(R.id.txtUpdate).isEnabled());
        }
    }

    /** The values of key sent to the stand-in, after a moment for one under way. */
    static List<String> sent(String key) throws Exception {
        Thread.sleep(300);
        return Backend.received().stream().filter(r -> r.containsKey(key)).map(r -> r.get(key)).collect(Collectors.toList());
    }

    @Test
    public void noCategoryDayOrSlotStopsTheUpdateUntilMended() throws Exception {
        open("1", "dashboard");
        tap(R.id.rvCategory, 0);
        tap(R.id.rvCategory, 2);
        update("Select atleast one category");
        tap(R.id.rvCategory, 1);
        for (int id : new int[]{R.id.chbMon, R.id.chbWed, R.id.chbFri}) p.findViewById(id).performClick();
        update("Select atleast one day of service");
        p.findViewById(R.id.chbMon).performClick();
        tap(R.id.rvTimeslot, 0);
        tap(R.id.rvTimeslot, 1);
        update("Select atleast one time-slot");
        assertEquals(2, sent("path").size());

        tap(R.id.rvTimeslot, 3);
        update(null);
        waitFor(p::isFinishing);
        assertEquals("[2] [monday] [4]", sent("category") + " " + sent("day_of_service") + " " + sent("time_slot"));
    }
}
