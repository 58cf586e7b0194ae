/*
 * Exercises Main through its text commands under Robolectric, with StoreStandIn answering the
 * billing binding and SkyPayServer standing in for the pay SDK. setUp registers the store and
 * resets paying to false before each test. start() builds and resumes a fresh Main, and waitFor
 * polls by sleeping and draining the main looper, since answers arrive through posted messages and
 * background threads. Fields of Main and paysdk are read by reflection, so renaming them breaks
 * these tests.
 */
package com.jalnomex.grannysmithgc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;

import com.android.vending.billing.StoreStandIn;
import com.skymobi.pay.sdk.SkyPayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private static final String OWNED = "com.jalnomex.grannysmithgc.stanley";

    private Application app;
    private StoreStandIn store;
    private ActivityController<Main> controller;
    private Main main;

    @Before
    public void setUp() {
        // a thread of its own for each background task, so one test's running task can't starve the next
        ShadowPausedAsyncTask.overrideExecutor(runnable -> {
            Thread thread = new Thread(runnable);
            thread.setDaemon(true);
            thread.start();
        });
        app = RuntimeEnvironment.getApplication();
        // Registered before start() so that the binding made while Main starts reaches this
        // instance and gets its answers.
        store = StoreStandIn.register();
        // SkyPayServer.getInstance() is a process-wide singleton, so a paying flag set by an
        // earlier test would carry over without this reset.
        SkyPayServer.getInstance().setPaying(false);
    }

    // stops the background task (it runs until cancelled) of the Main started last
    @After
    public void tearDown() throws Exception {
        if (main != null) {
            ((AsyncTask<?, ?, ?>) field(Main.class, "mThread").get(main)).cancel(true);
        }
    }

    private Main start() throws Exception {
        // Cancels the previous Main's task first, because a test such as
        // leaveDropsPaySdkAndNewMainStarts calls start() twice.
        tearDown();
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        // An always-true condition still sleeps 20 ms and idles the looper once, so messages
        // posted during setup have run before the test goes on.
        waitFor(() -> true);
        return main;
    }

    // lets frames pass until the condition holds
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Sleeping lets background threads progress, and idle() then runs what they posted to the
        // main thread; the condition is checked after every pass, for up to 5000 ms.
        long end = System.currentTimeMillis() + 5000;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        fail("condition not met within 5 s");
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        // Lets the tests read fields that are not visible to them, such as mThread, mPayHandler
        // and instance.
        field.setAccessible(true);
        return field;
    }

    private static Object payHandler() throws Exception {
        return field(paysdk.class, "mPayHandler").get(paysdk.shared());
    }

    @Test
    public void startInitialisesPaySdkAndJoinsBilling() throws Exception {
        start();
        assertTrue(Main.my == main);
        assertNotNull(payHandler());
        // A BillingService among the shadow application's bound connections shows that starting
        // Main created one and bound it to the store.
        assertTrue(shadowOf(app).getBoundServiceConnections().stream().anyMatch(c -> c instanceof BillingService));
    }

    @Test
    public void setAlwaysOnSetsAndClearsKeepScreenOn() throws Exception {
        start();
        main.command("setalwayson true");
        waitFor(() -> (main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        main.command("setalwayson false");
        waitFor(() -> (main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0);
    }

    @Test
    public void getOsName() throws Exception {
        assertEquals(Build.VERSION.RELEASE, start().command("getosname"));
    }

    @Test
    public void getModelName() throws Exception {
        assertEquals(Build.MODEL, start().command("getmodelname"));
    }

    @Test
    public void getDensity() throws Exception {
        start();
        assertEquals(Integer.toString(main.getResources().getDisplayMetrics().densityDpi), main.command("getdensity"));
    }

    @Test
    public void visitUrlStartsViewIntent() throws Exception {
        start().command("visiturl http://example.com/news");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://example.com/news", intent.getDataString());
    }

    @Test
    public void quitDialogCancelKeepsRunningAndQuitFinishes() throws Exception {
        start().command("quit");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.quit_dialog_title), shadowOf(dialog).getTitle().toString());
        assertEquals(app.getString(R.string.quit_dialog_body), shadowOf(dialog).getMessage().toString());
        assertEquals(app.getString(R.string.cancel_button), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the click's dismissal and listener on the main looper before checking that
        // cancelling left Main running.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());

        main.command("quit");
        // Waits for a dialog other than the dismissed first one, so the quit button below is read
        // from the new one.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.quit_button), again.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void leaveDropsPaySdkAndNewMainStarts() throws Exception {
        start();
        AsyncTask<?, ?, ?> thread = (AsyncTask<?, ?, ?>) field(Main.class, "mThread").get(main);
        controller.pause().stop().destroy();
        // Destroying Main must clear the static paysdk instance, and the old background task must
        // reach FINISHED before a second Main starts.
        assertNull(field(paysdk.class, "instance").get(null));
        waitFor(() -> thread.getStatus() == AsyncTask.Status.FINISHED);
        Main first = main;
        start();
        assertNotSame(first, Main.my);
        assertNotNull(payHandler());
    }

    @Test
    public void purchasePaidThenUnpaid() throws Exception {
        start();
        SkyPayServer.getInstance().setPaying(true);
        main.command("storepurchase com.jalnomex.grannysmithgc.coins5000");
        // Status is 1 right after the request because the SDK's answer is only posted to the
        // handler and waits for the looper to be idled; these tests read 2 as paid and 3 as not
        // paid.
        assertEquals("1", main.command("storegetstatus"));
        waitFor(() -> !main.command("storegetstatus").equals("1"));
        assertEquals("2", main.command("storegetstatus"));

        SkyPayServer.getInstance().setPaying(false);
        main.command("storepurchase com.jalnomex.grannysmithgc.scruffy");
        assertEquals("1", main.command("storegetstatus"));
        waitFor(() -> !main.command("storegetstatus").equals("1"));
        assertEquals("3", main.command("storegetstatus"));
    }

    @Test
    public void payResultRules() throws Exception {
        start();
        Handler handler = (Handler) payHandler();
        // Each row pairs a pay result with the status Main must report: only msg_code 100 with
        // 3rdpay_status 203 counts as paid, while 204, 202, msg_code 101, and pay_status 102 with
        // price 0 all report 3.
        String[][] cases = {
            {"msg_code=100&3rdpay_status=203&pay_price=400", "2"},
            {"msg_code=100&3rdpay_status=204&pay_price=400", "3"},
            {"msg_code=100&3rdpay_status=202&pay_price=400", "3"},
            {"msg_code=101", "3"},
            {"msg_code=100&pay_status=102&pay_price=0", "3"},
        };
        for (String[] c : cases) {
            // Reset to waiting before each row so every result is judged alone; the message with
            // what 1000 goes straight to handleMessage, bypassing the looper.
            main.mPurchaseStatus = Main.STORE_WAITING;
            handler.handleMessage(Message.obtain(handler, 1000, c[0]));
            assertEquals(c[0], c[1], main.command("storegetstatus"));
        }
    }

    @Test
    public void storeEnabledOnceStoreAnswers() throws Exception {
        start();
        // True only once the store's billing-supported answer has been posted and has run on the
        // main looper.
        waitFor(() -> main.command("storeenabled").equals("true"));
    }

    @Test
    public void restoreReportsOwnedProducts() throws Exception {
        store.own(OWNED);
        start().command("storerestore");
        assertEquals("1", main.command("storegetstatus"));
        // Waits until Main has entered its restored-purchases mode before polling the status.
        waitFor(() -> main.mPurchaseMode == Main.STORE_WAIT_FOR_RESTORED_PURCHASES);
        String status;
        int calls = 0;
        // This loop never idles the main looper; after 1000 calls still at 1 it stops, and the
        // assertion below fails.
        do {
            status = main.command("storegetstatus");
        } while (status.equals("1") && ++calls < 1000);
        assertEquals("2", status);
        assertEquals("true", main.command("storeisrestored " + OWNED));
        assertEquals("false", main.command("storeisrestored com.jalnomex.grannysmithgc.ouie"));
    }

    @Test
    public void unreachableStore() throws Exception {
        // Binding to the store's action then fails, so BillingService never connects: a restore
        // ends in status 3 and storeenabled stays false.
        shadowOf(app).declareActionUnbindable(Consts.MARKET_BILLING_SERVICE_ACTION);
        start().command("storerestore");
        waitFor(() -> main.command("storegetstatus").equals("3"));
        assertEquals("false", main.command("storeenabled"));
    }
}
