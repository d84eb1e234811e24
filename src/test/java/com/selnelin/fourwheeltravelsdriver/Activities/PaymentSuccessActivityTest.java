/*
 * Builds PaymentSuccessActivity without extras and checks that the content frame's first child,
 * the root of its layout, is a TextView reading Payment Successful!.
 */
package com.selnelin.fourwheeltravelsdriver.Activities;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentSuccessActivityTest {

    @Test
    public void showsThatThePaymentWentThrough() {
        PaymentSuccessActivity activity = Robolectric.setupActivity(PaymentSuccessActivity.class);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals("Payment Successful!", ((TextView) content.getChildAt(0)).getText().toString());
    }
}
