/*
 * Lets a driver settle payment for the duty slip named in the launching intent in one of three
 * ways, and reports each outcome to the caller as result code 3 with a "data" extra. The
 * bill-to-company and driver-app buttons post the chosen payment option to the server through
 * paymenttype. The driver-app button also launches the payment SDK's PaymentModesActivity;
 * onActivityResult parses its reply, sends the details to the server through sendPaymentDetails
 * and shows them in showAlert. The guest button waits seven minutes, records the GUEST option and
 * asks the server for the slip's payment status. A main-thread Handler drives the repeating and
 * delayed work until onDestroy clears it, and a "count" value in shared preferences limits how
 * often showAlert offers a retry.
 */
package com.selnelin.fourwheeltravelsdriver.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.selnelin.fourwheeltravelsdriver.ApiClients.API;
import com.selnelin.fourwheeltravelsdriver.ApiClients.RestClient;
import com.selnelin.fourwheeltravelsdriver.Models.Pojo;
import com.selnelin.fourwheeltravelsdriver.R;
import com.paynimo.android.payment.PaymentModesActivity;
import com.paynimo.android.payment.model.Checkout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckoutActivity extends AppCompatActivity {
    /**
     * Client obtained from RestClient.get() in onCreate and used for every server call in this
     * screen; it must be set before any button can be pressed.
     */
    API REST_CLIENT;
    /**
     * Headline of the last SDK result, set in every branch of onActivityResult that reaches
     * showAlert; the text after its "-" decides whether the retry button is shown.
     */
    String msg;
    SharedPreferences pref;
    int PRIVATE_MODE = MODE_PRIVATE;
    SharedPreferences.Editor editor;
    private static final String PREF_NAME = "SharedPref";
    Handler handler;
    Runnable runnable;
    /**
     * Mirrors the "count" preference; onCreate resets it to 1 and showAlert advances it to cap the
     * number of retry offers.
     */
    int count = 0;

    TextView tvAmnt;
    Button tvCont, crash, bill_company, pay_guest_app;
    /**
     * Values read from the launching intent's extras; amnt stays a string and is passed unchanged
     * to both the SDK amount and the single cart item.
     */
    String amnt, dsno, dsid, mobile, update;
    Bundle extras;
    ImageView ivBack;
    TextView tvLabel;
    String TAG = "PAYNIMO APP LOG:";
    /**
     * These three strings are sent as the PaymentOption of the paymenttype call, one for each
     * payment button.
     */
    String paymentCompany = "COMPANY";
    String paymentDriver = "DRIVER";
    String paymentGuest = "GUEST";
    /**
     * Sent as AppMode with the full payment details, so the server can tell that this app sent
     * them.
     */
    String driverApp = "DRIVER APP";
    /**
     * Kept as a field so the DateTime sent to the server holds the last successfully reformatted
     * value; it stays null until a parse succeeds.
     */
    String reformattedStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_activity_checkout);
        // Replaces the default handler for uncaught exceptions on every thread, so a crash
        // anywhere relaunches this screen instead of showing the system crash dialog.
        Thread.setDefaultUncaughtExceptionHandler(onRuntimeError);
        pref = getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();

        tvAmnt = findViewById(R.id.total_amount);
        tvCont = findViewById(R.id.mac_tv_submit);
        ivBack = findViewById(R.id.mac_iv_back);
        tvLabel = findViewById(R.id.mac_tv_label);
        bill_company = findViewById(R.id.bill_company);
        pay_guest_app = findViewById(R.id.pay_guest_app);
        REST_CLIENT = RestClient.get();
        // The launching intent must carry extras; all five values below are read from it without a
        // fallback.
        extras = getIntent().getExtras();
        dsno = extras.getString("dsno");
        amnt = extras.getString("amnt");
        dsid = extras.getString("dsid");
        mobile = extras.getString("mobile");
        update = extras.getString("updated");
        tvAmnt.setText(amnt);
        tvLabel.setText("Payment for DSNo " + dsno);
        // Resets the retry allowance for each new screen; commit writes synchronously, so
        // showAlert always reads this fresh 1 first.
        count = 1;
        editor.putInt("count", count);
        editor.commit();
        System.out.println("AMOUNTTTTTTTTTTTTTT" + amnt);
        System.out.println("Updated" + update);
        System.out.println("DSNO" + dsno);
        System.out.println("DSID" + dsid);

        handler = new Handler();
        // The runnable reschedules itself before doing its work, so a repeat is queued even if
        // paymentStatus throws; runs come every 60000 ms, that is once a minute.
        runnable = new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(runnable, 60000);
                paymentStatus();

            }
        };
        // Posting rather than calling directly means the first run happens on a later turn of the
        // main looper, after onCreate returns.
        handler.post(runnable);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("data", "cancelled");
                // Back returns result code 3 with "cancelled" and closes the screen at once.
                setResult(3, returnIntent);
                finish();
            }
        });
        //Store record in server if the payment is done through Bill to Company
        bill_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JsonObject payment = new JsonObject();
                payment.addProperty("dslipid", dsid);
                payment.addProperty("PaymentOption", paymentCompany);
                // The screen stays open after this call; setResult only fixes what the caller
                // receives when the screen later finishes.
                REST_CLIENT.paymenttype(payment).enqueue(new Callback<Pojo>() {
                    Pojo paymentType;

                    @Override
                    public void onResponse(Call<Pojo> call, Response<Pojo> response) {
                        if (response.isSuccessful()) {
                            paymentType = response.body();
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("data", "Stored");
                            setResult(3, returnIntent);
                            Toast.makeText(CheckoutActivity.this, "Bill To Company successfully stored in server!", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(CheckoutActivity.this, "Unknown Error:"+response.message(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Pojo> call, Throwable t) {
                        Toast.makeText(CheckoutActivity.this, "Cannot store payment ... Connection error!", Toast.LENGTH_LONG).show();
                    }
                });

            }
        });
        //Store record in server if the payment is done through driver App
        tvCont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same day-month-year pattern that onActivityResult uses to parse the date
                // returned by the SDK.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                String currentDateandTime = sdf.format(new Date());

                JsonObject payment = new JsonObject();
                payment.addProperty("dslipid", dsid);
                payment.addProperty("PaymentOption", paymentDriver);
                // This server call and the SDK launch below run independently; the payment screen
                // opens without waiting for the payment option to be stored.
                REST_CLIENT.paymenttype(payment).enqueue(new Callback<Pojo>() {
                    Pojo paymentType;

                    @Override
                    public void onResponse(Call<Pojo> call, Response<Pojo> response) {
                        if (response.isSuccessful()) {
                            paymentType = response.body();
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("data", "Stored");
                            setResult(3, returnIntent);
                            Toast.makeText(CheckoutActivity.this, "Successfully stored in server!", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(CheckoutActivity.this, "Unknown Error:" + response.message(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Pojo> call, Throwable t) {
                        Toast.makeText(CheckoutActivity.this, "Cannot store payment ... Connection error!", Toast.LENGTH_LONG).show();
                    }
                });


                System.out.println("Current date isss" + currentDateandTime);
                Checkout checkout = new Checkout();
                checkout.setMerchantIdentifier("YOUR_MERCHANT_ID");
                // Both identifiers are derived from the slip id, e.g. dsid "57" gives "TXN57" and
                // "ORD57".
                checkout.setTransactionIdentifier("TXN" + dsid);
                checkout.setTransactionReference("ORD" + dsid);
                checkout.setTransactionType("SALE");
                checkout.setTransactionSubType("DEBIT");
                checkout.setTransactionCurrency("INR");
                checkout.setTransactionAmount(amnt);
                checkout.setTransactionDateTime(currentDateandTime);
                checkout.setConsumerIdentifier("");
                checkout.setConsumerEmailID("user@example.com");
                checkout.setConsumerMobileNumber(mobile);
                checkout.setConsumerAccountNo("");
                // A single cart item carries the whole amount, matching the transaction amount set
                // above.
                checkout.addCartItem("FIRST", amnt, "0.0", "0.0", "", "", "", "");

                Intent paymentIntent = new Intent(CheckoutActivity.this, PaymentModesActivity.class);
                Log.d("Checkout Request Object", checkout.getMerchantRequestPayload().toString());
                paymentIntent.putExtra("checkoutData", checkout);
                paymentIntent.putExtra("paynimo.payment.publicKey", "YOUR_PUBLIC_KEY");
                paymentIntent.putExtra("paynimo.payment.requestedPaymentMode", "All");
                // The request code 7281 is matched in onActivityResult; results with any other
                // code are ignored there.
                startActivityForResult(paymentIntent, 7281);
            }
        });
    }
    //Payment done through Guest
    // Status checked once after 7 minutes to update the payment in to the server.
    public void paymentStatus() {
        // Each call replaces the guest button's listener with a new one; because the minute
        // runnable calls this method, the button does nothing until that runnable's first run,
        // shortly after onCreate.
        pay_guest_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The spinner cannot be cancelled by the user; only the status callbacks below
                // dismiss it, so it stays up for the whole seven-minute wait.
                final ProgressDialog progress = new ProgressDialog(CheckoutActivity.this);
                progress.setMessage("Please Wait Till The Transaction Completes.");
                progress.setCancelable(false);
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.show();
                // 420000 ms is 7 × 60000 ms, seven minutes; onDestroy removes this pending check,
                // so closing the screen earlier means the status is never queried.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The GUEST option post and the status query are enqueued back to back;
                        // the query does not wait for the post to finish.
                        setPaymentGuest();

                        REST_CLIENT.paymentStatus(dsid).enqueue(new Callback<Pojo>() {
                            Pojo paymentStatus;

                            @Override
                            public void onResponse(Call<Pojo> call, Response<Pojo> response) {
                                // A null body (for example on an unsuccessful response) gives a
                                // null status, which falls to the failure branch; the comparison
                                // with "success" is exact and case-sensitive.
                                String status = response.body() == null ? null : response.body().getMessage();
                                if ("success".equals(status)) {

                                    paymentStatus = response.body();
                                    progress.dismiss();
                                    Toast.makeText(CheckoutActivity.this, "Payment is Successful" + response.isSuccessful(), Toast.LENGTH_LONG).show();
                                    Intent i = new Intent(CheckoutActivity.this, PaymentSuccessActivity.class);
                                    i.putExtra("data", "Stored");
                                    // The result is set on this screen, then the success screen is
                                    // started on top; this screen is not finished here.
                                    setResult(3, i);
                                    startActivity(i);
                                    System.out.println("Guest Payment Response" + paymentStatus);

                                } else {
                                    progress.dismiss();
                                    Toast.makeText(CheckoutActivity.this, "Payment Unsuccessful ... Please Try Again!", Toast.LENGTH_LONG).show();
                                }

                            }


                            @Override
                            public void onFailure(Call<Pojo> call, Throwable t) {
                                progress.dismiss();
                                Toast.makeText(CheckoutActivity.this, "Payment Unsuccessful ... Please Try Again!", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }, 420000);
            }

        });
    }

    /**
     * Records GUEST as the payment option for the slip, in the same form the company and driver
     * buttons use for their options.
     */
    private void setPaymentGuest() {
        JsonObject payment = new JsonObject();
        payment.addProperty("dslipid", dsid);
        payment.addProperty("PaymentOption", paymentGuest);
        REST_CLIENT.paymenttype(payment).enqueue(new Callback<Pojo>() {
            Pojo paymentType;

            @Override
            public void onResponse(Call<Pojo> call, Response<Pojo> response) {
                if (response.isSuccessful()) {
                    paymentType = response.body();
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("data", "Stored");
                    setResult(3, returnIntent);
                    Toast.makeText(CheckoutActivity.this, "Payment through Guest is successfully stored in server!", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(CheckoutActivity.this, "Unknown Error:"+response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Pojo> call, Throwable t) {
                Toast.makeText(CheckoutActivity.this, "Cannot store payment ... Connection error!", Toast.LENGTH_LONG).show();
            }
        });
        System.out.println(dsid + "_____");
    }

    @Override
    protected void onDestroy() {
        // Clears every pending post on this handler: the minute runnable and any waiting
        // seven-minute status check.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //Store record in server after the payment is done through Paynimo
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        System.out.println("request code n result code///" + requestCode + "L" + resultCode);

        // Only the SDK launch from the submit button is handled; RESULT_OK, RESULT_CANCELED and -2
        // each take their own branch.
        if (requestCode == 7281) {
            if (resultCode == RESULT_OK) {
                Log.d(TAG, "Result Code :-1");
                // With no returned intent the OK result is dropped silently: nothing is posted and
                // no alert is shown.
                if (intent != null) {
                    try {
                        // Any exception in the long getter chains below is caught at the end of
                        // this try, which prints it and skips the server post and the alert.
                        Checkout obj = (Checkout) intent.getSerializableExtra("checkoutData");
                        Log.d("Checkout Response Obj", obj.getMerchantResponsePayload().toString());
                        String transactionType = obj.getMerchantRequestPayload().getTransaction().getType();
                        String transactionSubType = obj.getMerchantRequestPayload().getTransaction().getSubType();
                        // This reserve branch applies only to a request typed PREAUTH/RESERVE; the
                        // submit button builds a SALE/DEBIT request, so for it the "0300" check
                        // further down decides.
                        if (transactionType != null && transactionType.equalsIgnoreCase("PREAUTH") && transactionSubType != null && transactionSubType.equalsIgnoreCase("RESERVE")) {
                            //GOT THE RESERVE TRANSACTION
                            if (obj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getStatusCode().equalsIgnoreCase("0200")) {
                                Toast.makeText(getApplicationContext(), "Transaction Status - Success", Toast.LENGTH_SHORT).show();
                                Log.v("TRANSACTION STATUS=>", "SUCCESS");
                                msg = "Transaction Status - Success";
                                if (obj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getInstruction().getStatusCode().equalsIgnoreCase("")) {
                                    Log.v("TRANSACTION SI STATUS=>", "SI Transaction Not Initiated");
                                }
                            } else {
                                Log.v("TRANSACTION STATUS=>", "FAILURE");
                                Toast.makeText(getApplicationContext(), "Transaction Status - Failure", Toast.LENGTH_SHORT).show();
                                msg = "Transaction Status - Failure";
                            }
                        } else if (obj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getStatusCode().equalsIgnoreCase("0300")) {
                            //SUCCESS ..
                            Toast.makeText(getApplicationContext(), "Transaction Status Success", Toast.LENGTH_SHORT).show();
                            Log.v("TRANSACTION STATUS=>", "SUCCESS");
                            msg = "Transaction Status - Success";
                            if (obj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getInstruction().getStatusCode().equalsIgnoreCase("")) {
                                Log.v("TRANSACTION SI STATUS=>", "SI Transaction Not Initiated");
                            } else {
                                if (obj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getInstruction().getStatusCode().equalsIgnoreCase("0300")) {
                                    Log.v("TRANSACTION SI STATUS=>", "SUCCESS");
                                } else {
                                    Log.v("TRANSACTION SI STATUS=>", "FAILURE");
                                }
                            }
                        } else {
                            Log.v("TRANSACTION STATUS=>", "FAILURE");
                            Toast.makeText(getApplicationContext(), "Transaction Status - Failure", Toast.LENGTH_SHORT).show();
                            msg = "Transaction Status - Failure";
                        }
                        // Builds one labelled field per line; the same text is shown in the alert
                        // and returned as the "data" extra when the alert is dismissed.
                        String result = "StatusCode : " + obj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getStatusCode() + "\nStatusMessage : " + obj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getStatusMessage() + "\nErrorMessage : " + obj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getErrorMessage()
                                + "\nAmount : " + obj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getAmount() + "\nDateTime : " + obj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getDateTime() + "\nMerchantTransactionIdentifier : " + obj.getMerchantResponsePayload().getMerchantTransactionIdentifier() + "\nIdentifier : " + obj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getIdentifier() + "\nBankSelectionCode : " + obj.getMerchantResponsePayload().getPaymentMethod().getBankSelectionCode() + "\nBankReferenceIdentifier : " + obj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getBankReferenceIdentifier() + "\nRefundIdentifier : " + obj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getRefundIdentifier() + "\nBalanceAmount : " + obj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getBalanceAmount() + "\nInstrumentAliasName : " + obj.getMerchantResponsePayload().getPaymentMethod().getInstrumentAliasName() + "\nSI Mandate Id : " + obj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getInstruction().getId() + "\nSI Mandate Status : " + obj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getInstruction().getStatusCode() + "\nSI Mandate Error Code : " + obj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getInstruction().getErrorcode();
                        System.out.println("Result.....");
                        System.out.println("@@@@@@@@@@@@@@" + result);

                        // Converts day-month-year to month/day/year, e.g. day 07 month 11 becomes
                        // 11/07 with the same year, because the server receives the date in that
                        // order.
                        SimpleDateFormat spf = new SimpleDateFormat("dd-MM-yyyy");
                        Date newDate = null;
                        try {
                            newDate = spf.parse(obj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getDateTime());
                            spf = new SimpleDateFormat("MM/dd/yyyy");
                            reformattedStr = spf.format(newDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        System.out.println("reformattedString..."+reformattedStr);

                        // The JSON carries the same fields as the result text, plus the slip id
                        // and the AppMode tag.
                        JsonObject payment = new JsonObject();
                        payment.addProperty("dslipid", dsid);
                        payment.addProperty("StatusCode", obj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getStatusCode());
                        payment.addProperty("StatusMessage", obj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getStatusMessage());
                        payment.addProperty("ErrorMessage", obj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getErrorMessage());
                        payment.addProperty("Amount", obj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getAmount());
                        payment.addProperty("DateTime", reformattedStr);
                        payment.addProperty("txnid", obj.getMerchantResponsePayload().getMerchantTransactionIdentifier());
                        payment.addProperty("Identifier", obj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getIdentifier());
                        payment.addProperty("BankSelectionCode", obj.getMerchantResponsePayload().getPaymentMethod().getBankSelectionCode());
                        payment.addProperty("BankReferenceIdentifier", obj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getBankReferenceIdentifier());
                        payment.addProperty("RefundIdentifier", obj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getRefundIdentifier());
                        payment.addProperty("BalanceAmount", obj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getBalanceAmount());
                        payment.addProperty("InstrumentAliasName", obj.getMerchantResponsePayload().getPaymentMethod().getInstrumentAliasName());
                        payment.addProperty("SIMandateId", obj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getInstruction().getId());
                        payment.addProperty("SIMandateStatus", obj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getInstruction().getStatusCode());
                        payment.addProperty("SIMandateErrorCode", obj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getInstruction().getErrorcode());
                        payment.addProperty("AppMode", driverApp);

                        // The alert is shown whatever happens to this post (success, server error
                        // or connection failure), so the driver always sees the transaction
                        // outcome.
                        REST_CLIENT.sendPaymentDetails(payment).enqueue(new Callback<Pojo>() {
                            @Override
                            public void onResponse(Call<Pojo> call, Response<Pojo> response) {
                                if (response.isSuccessful()) {
                                    Toast.makeText(CheckoutActivity.this, "Payment details successfully stored in server!", Toast.LENGTH_LONG).show();
                                    showAlert(msg, result);
                                } else {
                                    Toast.makeText(CheckoutActivity.this, "Unknown Error:"+response.message(), Toast.LENGTH_LONG).show();
                                    showAlert(msg, result);
                                }
                            }

                            @Override
                            public void onFailure(Call<Pojo> call, Throwable t) {
                                Toast.makeText(CheckoutActivity.this, "Cannot store payment details... Connection error!", Toast.LENGTH_LONG).show();
                                showAlert(msg, result);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "Transaction Aborted by User", Toast.LENGTH_SHORT).show();
                Log.d(TAG, "User pressed back button");
                showAlert("Transaction Aborted by User!", "aborted");
            } else if (resultCode == -2) {
                Log.d(TAG, "got an error");
                if (intent.hasExtra("error_code") && intent.hasExtra("error_description")) {
                    String errorCode = intent.getStringExtra("error_code"), errorDesc = intent.getStringExtra("error_description");
                    Toast.makeText(getApplicationContext(), " Got error :" + errorCode + "--- " + errorDesc, Toast.LENGTH_SHORT).show();
                    Log.d(TAG + " Code=>", errorCode);
                    Log.d(TAG + " Desc=>", errorDesc);
                    showAlert("Unknown Error:" + errorCode + "-" + errorDesc, "error");
                }
            }
        }
    }


    /**
     * Shows the outcome in a dialog that blocks until OK or Retry is pressed, and advances the
     * shared retry counter on every call.
     */
    public void showAlert(String msg, String result) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(CheckoutActivity.this);
        final View view = getLayoutInflater().inflate(R.layout.alert_show_payment_transaction, null);
        builder.setView(view);
        Button dismiss = view.findViewById(R.id.aspt_bt_ok);
        Button retry = view.findViewById(R.id.aspt_bt_retry);
        TextView tv = view.findViewById(R.id.aspt_tv_msg);
        tv.setText(msg);
        // Splitting on "-" separates headline from status, e.g. "Transaction Status - Success"
        // gives "Transaction Status " and " Success".
        String[] split = msg.split("-");

        // The counter is read before being advanced: the first alert reads 1 and stores 2, the
        // second reads 2 and stores 3, and every later alert reads 3 and stores nothing new.
        count = pref.getInt("count", 0);
        if (count == 1) {
            editor.putInt("count", count + 1);
        } else if (count == 2) {
            editor.putInt("count", count + 1);
        }
        editor.commit();
        // Because the check uses the value read before the increment, Retry is hidden from the
        // third alert onwards.
        if (count == 3) {
            retry.setVisibility(View.GONE);
        }

        if (split.length == 2) {
            // The leading space is needed because the split keeps the space that follows the "-".
            if (split[1].equals(" Success")) {
                retry.setVisibility(View.GONE);
            }
        }
        final AlertDialog alertDialog = builder.create();
        // Back presses and outside touches are disabled, so only the two buttons can close the
        // dialog.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        // OK returns the result text to the caller as "data" with code 3 but does not finish the
        // screen.
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent returnIntent = new Intent();
                returnIntent.putExtra("data", result);
                setResult(3, returnIntent);
            }
        });
        // Retry only closes the dialog; the driver can then press the submit button again to start
        // a new SDK payment.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }


    //RUNTIME ERROR CATCHER
    private Thread.UncaughtExceptionHandler onRuntimeError = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread th, Throwable ex) {
            // Logs the crash, asks to relaunch this screen with the same intent and its extras,
            // then kills the current process.
            Log.d("AppCrash", "Error just launched ", ex);
            startActivity(getIntent());
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    };

    public void userRegistered() {

        return;
    }

}
