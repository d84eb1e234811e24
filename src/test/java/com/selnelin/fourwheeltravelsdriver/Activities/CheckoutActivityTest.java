/*
 * Robolectric tests that run CheckoutActivity against a real local HTTP server. Each test starts a
 * fresh AppServer and puts its URL into api.url, then opens the screen with fixed extras and its
 * own dsid. It presses buttons and checks toasts, alerts, results, started activities and the
 * server's maps. Server answers reach the screen through the main looper, so checks that depend on
 * them poll with waitFor. The gateway is driven by building PaymentModesActivity on the request
 * intent and handing its result back with receiveResult.
 */
package com.selnelin.fourwheeltravelsdriver.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.paynimo.android.payment.PaymentModesActivity;
import com.paynimo.android.payment.model.Checkout;
import com.selnelin.fourwheeltravelsdriver.ApiClients.RestClient;
import com.selnelin.fourwheeltravelsdriver.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class CheckoutActivityTest {
    /**
     * JUnit 4 makes a new instance for each test method, so each test gets its own server with
     * empty maps.
     */
    private final AppServer server = new AppServer();

    @Before
    public void startServer() throws Exception {
        // start() returns a loopback base URL ending in a slash. RestClient reads api.url on every
        // get(), so later clients reach this server.
        System.setProperty("api.url", server.start());
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /**
     * setup() brings the screen to the resumed, visible state. The controller is returned so a
     * test can destroy the activity later. A null dsid still puts the key.
     */
    private static ActivityController<CheckoutActivity> start(String dsid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckoutActivity.class)
                .putExtra("dsno", "DS7").putExtra("amnt", "450.00").putExtra("dsid", dsid)
                .putExtra("mobile", "9876543210").putExtra("updated", "no");
        return Robolectric.buildActivity(CheckoutActivity.class, intent).setup();
    }

    private static CheckoutActivity open(String dsid) {
        return start(dsid).get();
    }

    //The server answers on OkHttp's thread: run the main looper until its callback has run.
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, so about 5 seconds before
        // giving up.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a condition that never came true fails the test.
        assertTrue(done.getAsBoolean());
    }

    private static String alertText() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Null while no dialog has been shown. A latest dialog without aspt_tv_msg throws a
        // NullPointerException.
        return alert == null ? null : ((TextView) alert.findViewById(R.id.aspt_tv_msg)).getText().toString();
    }

    private static int retryVisibility() {
        // Needs a dialog to exist: with none, getLatestAlertDialog gives null and this throws.
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.aspt_bt_retry).getVisibility();
    }

    @Test
    public void openShowsAmountAndDutySlip() {
        CheckoutActivity activity = open("10");
        // The amount view must show the amnt extra unchanged, and the label must put Payment for
        // DSNo before the dsno extra DS7.
        assertEquals("450.00", ((TextView) activity.findViewById(R.id.total_amount)).getText().toString());
        assertEquals("Payment for DSNo DS7", ((TextView) activity.findViewById(R.id.mac_tv_label)).getText().toString());
    }

    @Test
    public void backCancels() {
        CheckoutActivity activity = open("10");
        activity.findViewById(R.id.mac_iv_back).performClick();
        // 3 is the result code the screen is expected to use here, not RESULT_OK (-1) or
        // RESULT_CANCELED (0).
        assertEquals(3, shadowOf(activity).getResultCode());
        assertEquals("cancelled", shadowOf(activity).getResultIntent().getStringExtra("data"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void billToCompanyIsStored() throws Exception {
        CheckoutActivity activity = open("11");
        activity.findViewById(R.id.bill_company).performClick();
        // The toast follows the server's answer, so it is polled for. By then the option COMPANY
        // is stored under 11.
        waitFor(() -> ShadowToast.showedToast("Bill To Company successfully stored in server!"));
        assertEquals("COMPANY", server.paymentOptions.get("11"));
        assertEquals(3, shadowOf(activity).getResultCode());
        assertEquals("Stored", shadowOf(activity).getResultIntent().getStringExtra("data"));

        // A null dsid must end in a toast carrying dslipid missing, which is the reason phrase of
        // AppServer's 400 answer.
        open(null).findViewById(R.id.bill_company).performClick();
        waitFor(() -> ShadowToast.showedToast("Unknown Error:dslipid missing"));

        // Once the server is down the next request cannot connect, and the connection error toast
        // is expected instead.
        server.stop();
        open("11").findViewById(R.id.bill_company).performClick();
        waitFor(() -> ShadowToast.showedToast("Cannot store payment ... Connection error!"));
    }

    @Test
    public void payThroughDriverAppStartsGateway() throws Exception {
        CheckoutActivity activity = open("12");
        activity.findViewById(R.id.mac_tv_submit).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7281, started.requestCode);
        assertEquals(PaymentModesActivity.class.getName(), started.intent.getComponent().getClassName());
        Checkout.Transaction transaction = ((Checkout) started.intent.getSerializableExtra("checkoutData"))
                .getMerchantRequestPayload().getTransaction();
        assertEquals("450.00", transaction.amount);
        // The identifier is TXN followed by the dsid, 12 here.
        assertEquals("TXN12", transaction.identifier);
        // The request date is today, day first, with dashes.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date()), transaction.dateTime);
        // DRIVER reaches the server in the background after the click, so it is polled for.
        waitFor(() -> "DRIVER".equals(server.paymentOptions.get("12")));
    }

    @Test
    public void paymentResultIsStoredAndShown() throws Exception {
        CheckoutActivity activity = open("13");
        activity.findViewById(R.id.mac_tv_submit).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;

        // create() is enough because the gateway sets its result with status 0399 and finishes
        // inside onCreate.
        PaymentModesActivity gateway = Robolectric.buildActivity(PaymentModesActivity.class, request).create().get();
        shadowOf(activity).receiveResult(request, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
        waitFor(() -> "Transaction Status - Failure".equals(alertText()));
        JsonObject details = server.paymentDetails.get("13");
        assertEquals("0399", details.get("StatusCode").getAsString());
        assertEquals("DRIVER APP", details.get("AppMode").getAsString());
        // The stored date is month first with slashes, unlike the day-first form in the gateway
        // request. AppMode must read DRIVER APP.
        assertEquals(new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(new Date()), details.get("DateTime").getAsString());
        assertEquals(View.VISIBLE, retryVisibility());

        // A second gateway run gives a fresh answer whose status is then set to 0300, which must
        // show as Success with retry gone.
        Intent paid = shadowOf(Robolectric.buildActivity(PaymentModesActivity.class, request).create().get()).getResultIntent();
        ((Checkout) paid.getSerializableExtra("checkoutData")).getMerchantResponsePayload()
                .getPaymentMethod().getPaymentTransaction().statusCode = "0300";
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, paid);
        waitFor(() -> "Transaction Status - Success".equals(alertText()));
        assertEquals(View.GONE, retryVisibility());

        // These two alerts are asserted with no wait, so they must appear without a server answer.
        // With result code -2 the message joins error_code and error_description as E1-Declined.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals("Transaction Aborted by User!", alertText());
        shadowOf(activity).receiveResult(request, -2, new Intent().putExtra("error_code", "E1").putExtra("error_description", "Declined"));
        assertEquals("Unknown Error:E1-Declined", alertText());
    }

    @Test
    public void resultAlertHidesRetryFromThirdAndOkSetsResult() {
        CheckoutActivity activity = open("14");
        for (int alert = 1; alert <= 3; alert++) {
            // Same title each time: alerts 1 and 2 keep retry visible, and alert 3 hides it.
            activity.showAlert("Transaction Status - Failure", "result " + alert);
            assertEquals(alert < 3 ? View.VISIBLE : View.GONE, retryVisibility());
        }
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // OK must dismiss the dialog and finish with result 3, carrying the latest message, result
        // 3.
        alert.findViewById(R.id.aspt_bt_ok).performClick();
        assertFalse(alert.isShowing());
        assertEquals(3, shadowOf(activity).getResultCode());
        assertEquals("result 3", shadowOf(activity).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void payThroughGuestAppChecksStatusAfterSevenMinutes() throws Exception {
        JsonObject guestPayment = new JsonObject();
        guestPayment.addProperty("dslipid", "15");
        guestPayment.addProperty("StatusCode", "0300");
        // execute() runs synchronously on the test thread, so 15 already has paid details with
        // 0300 before the screen opens.
        RestClient.get().sendPaymentDetails(guestPayment).execute();

        CheckoutActivity activity = open("15");
        activity.findViewById(R.id.pay_guest_app).performClick();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(progress.isShowing());
        // The status check is expected only after seven minutes. idleFor moves the paused looper's
        // clock forward that far and runs what comes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(7));
        waitFor(() -> !progress.isShowing() && server.paymentOptions.containsKey("15"));
        assertEquals("GUEST", server.paymentOptions.get("15"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentSuccessActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Stored", started.getStringExtra("data"));

        // Screen 18 is destroyed while its check is pending, and the one idleFor below covers the
        // delay of both 18 and 16. 18 must then store nothing, and 16, with no paid details, must
        // get the unsuccessful toast.
        ActivityController<CheckoutActivity> closed = start("18");
        closed.get().findViewById(R.id.pay_guest_app).performClick();
        closed.destroy();
        open("16").findViewById(R.id.pay_guest_app).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(7));
        waitFor(() -> ShadowToast.showedToast("Payment Unsuccessful ... Please Try Again!"));
        assertFalse(server.paymentOptions.containsKey("18"));
    }

    @Test
    public void uncaughtExceptionOpensScreenAgain() {
        CheckoutActivity activity = open("17");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("crash"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        // filterEquals ignores extras, hence the separate check that dsid 17 is carried over.
        assertTrue(activity.getIntent().filterEquals(started));
        assertEquals("17", started.getStringExtra("dsid"));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
