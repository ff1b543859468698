/*
 * Opens RecieptActivity_ with a service name and an amount in the JOB_SERVICE and JOB_AMOUNT
 * extras. It checks that both are shown exactly as given and that the home link starts
 * DashboardActivity_.
 */
package com.selveno.callacleaner_v;

import android.content.Intent;
import android.widget.TextView;

import com.selveno.callacleaner_v.activity.DashboardActivity_;
import com.selveno.callacleaner_v.activity.RecieptActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReceiptTest {

    @Test
    public void showsServiceAndAmountAndHomeOpensDashboard() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecieptActivity_.class)
                .putExtra("JOB_SERVICE", "Deep Cleaning").putExtra("JOB_AMOUNT", "150");
        // setup() takes the activity through create, start and resume, so the text views are
        // filled from the extras before they are read.
        RecieptActivity_ activity = Robolectric.buildActivity(RecieptActivity_.class, intent).setup().get();

        assertEquals("Deep Cleaning", ((TextView) activity.findViewById(R.id.txtServicesData)).getText().toString());
        assertEquals("150", ((TextView) activity.findViewById(R.id.txtAmountData)).getText().toString());

        activity.findViewById(R.id.txtHome).performClick();
        // getNextStartedActivity removes and returns the intent the click passed to startActivity;
        // only its target class is checked here, not its extras.
        assertEquals(DashboardActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
