/*
 * A manual run that reports by printing. It asserts nothing, so only exceptions fail it. After an
 * optional click it drains the main looper over about two seconds of polling, jumping the clock
 * seven minutes halfway through. It then reports the newest message alert, the next started
 * activity, the result and both server maps.
 */
package com.selnelin.fourwheeltravelsdriver.Activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.paynimo.android.payment.PaymentModesActivity;
import com.selnelin.fourwheeltravelsdriver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

import appserver.AppServer;

/*
 * The start: does what the driver app's calling screen does. Starts the server replacement of stubs/server,
 * points api.url at it and opens CheckoutActivity with the extras dsno, amnt, dsid, mobile and updated
 * (-D properties, sample values when absent); prints what the screen shows and writes target/checkout.png.
 * With -Dclick=bill_company, mac_tv_submit or pay_guest_app it then presses that button, hands a started
 * gateway its answer as Android does, and prints what follows and what the server kept.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckoutRunner {

    @Test
    public void start() throws Exception {
        AppServer server = new AppServer();
        System.setProperty("api.url", server.start());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckoutActivity.class);
        // Each default gives way to a system property of the same name, so -Ddsid=42 sends 42.
        String[][] extras = {{"dsno", "DS1001"}, {"amnt", "850.00"}, {"dsid", "1001"}, {"mobile", "9876543210"}, {"updated", "no"}};
        for (String[] extra : extras) {
            intent.putExtra(extra[0], System.getProperty(extra[0], extra[1]));
        }
        // visible() attaches and lays out the window. Without it the decor view could be sized
        // zero, and createBitmap throws for a zero width or height.
        CheckoutActivity activity = Robolectric.buildActivity(CheckoutActivity.class, intent).setup().visible().get();
        System.out.println("Screen: " + ((TextView) activity.findViewById(R.id.mac_tv_label)).getText()
                + ", amount " + ((TextView) activity.findViewById(R.id.total_amount)).getText());

        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // FileOutputStream needs the target directory to exist. PNG is lossless, so the quality
        // 100 is ignored.
        try (FileOutputStream out = new FileOutputStream("target/checkout.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        String click = System.getProperty("click");
        if (click != null) {
            // getIdentifier returns 0 when the click name matches no id.
            activity.findViewById(activity.getResources().getIdentifier(click, "id", activity.getPackageName())).performClick();
            // The start returned is removed from the recorded list, so the later call reports
            // another one, if any.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null && started.getComponent().getClassName().equals(PaymentModesActivity.class.getName())) {
                PaymentModesActivity gateway = Robolectric.buildActivity(PaymentModesActivity.class, started).create().get();
                shadowOf(activity).receiveResult(started, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
            }
            ShadowLooper main = shadowOf(Looper.getMainLooper());
            int shown = 0;
            // 200 passes with a 10 ms sleep after each, so OkHttp's threads get about two seconds
            // to answer.
            for (int i = 0; i < 200; i++, Thread.sleep(10)) {
                // Done once, about halfway through, so tasks delayed up to seven minutes come due.
                if (i == 100) {
                    main.idleFor(Duration.ofMinutes(7)); //Pay through Guest App asks the server after 7 minutes
                }
                // Runs main-looper tasks one at a time and checks the toast count after each. If
                // several toasts appear in one task, only the latest is printed.
                while (true) {
                    if (ShadowToast.shownToastCount() > shown) {
                        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
                    }
                    shown = ShadowToast.shownToastCount();
                    if (main.isIdle()) break;
                    main.runOneTask();
                }
            }
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            // Only dialogs with the aspt_tv_msg view are printed, so a dialog without it is
            // skipped.
            if (alert != null && alert.findViewById(R.id.aspt_tv_msg) != null) {
                System.out.println("Alert: " + ((TextView) alert.findViewById(R.id.aspt_tv_msg)).getText());
            }
            started = shadowOf(activity).getNextStartedActivity();
            System.out.println("Started: " + (started == null ? "none" : started.getComponent().getShortClassName()));
            Intent result = shadowOf(activity).getResultIntent();
            // With no setResult the code printed is 0, RESULT_CANCELED, and the data is none.
            System.out.println("Result: " + shadowOf(activity).getResultCode() + " " + (result == null ? "none" : result.getStringExtra("data")));
            System.out.println("Server kept: " + server.paymentOptions + " " + server.paymentDetails);
        }
        server.stop();
    }
}
