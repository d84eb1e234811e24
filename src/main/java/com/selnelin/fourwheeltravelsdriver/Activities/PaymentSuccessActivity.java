/*
 * Screen that only inflates activity_payment_success when created. It reads no intent extras and
 * sets no result, so a caller gets nothing back.
 */
package com.selnelin.fourwheeltravelsdriver.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selnelin.fourwheeltravelsdriver.R;

public class PaymentSuccessActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_success);
    }
}
