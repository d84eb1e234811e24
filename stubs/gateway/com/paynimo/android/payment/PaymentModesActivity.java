/*
 * Stand-in for the payment gateway SDK's payment screen (a billing service, not rebuilt here):
 * it answers every checkout at once as unpaid (status 0399), its answer filled from the request.
 */
package com.paynimo.android.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.paynimo.android.payment.model.Checkout;

public class PaymentModesActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Checkout checkout = (Checkout) getIntent().getSerializableExtra("checkoutData");
        Checkout.Transaction request = checkout.getMerchantRequestPayload().getTransaction();
        Checkout.MerchantResponsePayload response = checkout.getMerchantResponsePayload();
        response.merchantTransactionIdentifier = request.identifier;
        Checkout.PaymentTransaction transaction = response.getPaymentMethod().getPaymentTransaction();
        transaction.statusCode = "0399";
        transaction.statusMessage = "Unpaid: the payment gateway is a stand-in";
        transaction.amount = request.amount;
        transaction.dateTime = request.dateTime;
        setResult(RESULT_OK, new Intent().putExtra("checkoutData", checkout));
        finish();
    }
}
