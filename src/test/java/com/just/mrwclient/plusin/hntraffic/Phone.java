/*
 * Sets up a simulated device for the Robolectric tests: a local ticket server stub, the app's
 * "settings" preferences aimed at it, mounted external storage and a connected network. Tests
 * launch SplashActivity through it, create MainService when the activity asks for it, and drive
 * the UI thread with waitUntil, waitForDialog and click, reading screens back through texts. close
 * must run after each test to destroy the service and stop the stub.
 */
package com.just.mrwclient.plusin.hntraffic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.just.mrwclient.plusin.hntraffic.service.MainService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stub.TicketServerStub;

/**
 * A phone for the tests and the start command: the stub on loopback, the address settings pointing at it,
 * storage mounted and the network on. The start command (README) runs start().
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {
    public final Context app = RuntimeEnvironment.getApplication();
    public final TicketServerStub stub = new TicketServerStub(0);
    /**
     * Set only by startService, so close destroys a service only if one was created.
     */
    private ServiceController<MainService> service;

    public Phone() throws IOException {
        // Must run before any launch, because AppUtils.loadSettings reads "server" and "geocode"
        // from this same file.
        pointAt(stub.base);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        setNetwork(true);
    }

    public void pointAt(String server) {
        // geocode always stays on the stub, even when server is pointed elsewhere.
        app.getSharedPreferences("settings", 0).edit().putString("server", server)
                .putString("geocode", stub.base + "/geocode").commit();
    }

    public void setNetwork(boolean connected) {
        // A null active network is what makes NetUtil.isNetworkAvailable return false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(connected
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    /** Launches SplashActivity as the launching app does, and creates the service it starts, as the system does. */
    public SplashActivity launch(String appcode, String username, String token) {
        Intent intent = new Intent(app, SplashActivity.class).putExtra("appcode", appcode)
                .putExtra("username", username).putExtra("token", token);
        // setup takes the activity through create, start and resume.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Robolectric records requested services without creating them; getNextStartedService also
        // removes the intent from the queue, so a later call sees only newer requests.
        if (shadowOf(activity).getNextStartedService() != null) {
            startService();
        }
        return activity;
    }

    public void startService() {
        // Only create is called; the service gets no start intent.
        service = Robolectric.buildService(MainService.class).create();
    }

    public void close() {
        if (service != null) {
            service.destroy();
        }
        stub.stop();
    }

    /** Runs the UI thread's messages until done holds (10 s at most). */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 20 ms give the 10 s limit; each round idles the main looper so results
        // posted to the UI thread get handled.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a condition met on the last idle still passes.
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    public static Dialog dialog() {
        // The latest dialog may already be dismissed, so callers also check isShowing.
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for a shown dialog whose message holds text. */
    public static Dialog waitForDialog(String text) throws InterruptedException {
        // The visible texts are joined, so a fragment of the message is enough to match.
        waitUntil(() -> dialog() != null && dialog().isShowing()
                && texts(dialog().getWindow().getDecorView()).toString().contains(text));
        return dialog();
    }

    public static void click(Dialog dialog, int buttonId) {
        dialog.findViewById(buttonId).performClick();
        // Idling runs the work the click posted before the caller asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a user sees in a view, buttons in brackets. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Children are walked depth-first, so texts come out in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        } else if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            String text = ((TextView) view).getText().toString();
            texts.add(view instanceof Button ? "[" + text + "]" : text);
        }
        return texts;
    }

    /** The start command: prints each screen a user sees until the app waits for the user (2 s without change). */
    @Test
    public void start() throws Exception {
        // System property screen=managespace opens ManageSpaceActivity; otherwise appcode,
        // username and token come from system properties and go through launch.
        Activity activity = "managespace".equals(System.getProperty("screen"))
                ? Robolectric.buildActivity(ManageSpaceActivity.class).setup().get()
                : launch(System.getProperty("appcode"), System.getProperty("username"), System.getProperty("token"));
        String shown = "";
        // quiet counts unchanged 20 ms rounds and resets on every change, so 100 rounds mean 2 s
        // without change before stopping.
        for (int quiet = 0; quiet < 100; quiet++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            // peek leaves the intent queued, so an opened screen stays listed on every round
            // without counting as a new change.
            Intent next = shadowOf(activity).peekNextStartedActivity();
            // Any difference in activity name, finishing marker, screen texts, the showing
            // dialog's texts or the next activity to open prints the screen again.
            String screen = "界面 " + activity.getLocalClassName() + (activity.isFinishing() ? "（已退出）" : "")
                    + "\n  " + texts(activity.getWindow().getDecorView())
                    + (dialog() != null && dialog().isShowing() ? "\n对话框 " + texts(dialog().getWindow().getDecorView()) : "")
                    + (next == null ? "" : "\n打开 " + next);
            if (!screen.equals(shown)) {
                System.out.println("\n" + screen);
                shown = screen;
                quiet = 0;
            }
        }
        close();
    }
}
