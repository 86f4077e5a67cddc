package ir.meldedex.datausage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import ir.meldedex.datausage.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** What the job tests share: starting the app as its launcher does, and waiting for its threads. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Runs the main looper until the condition holds; Room, Rx and OkHttp work on other threads. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest value of a LiveData, observed on the main thread. */
    public static <T> T await(LiveData<T> live) {
        List<T> values = new ArrayList<>();
        live.observeForever(values::add);
        waitFor("a value from " + live, () -> !values.isEmpty());
        return values.get(values.size() - 1);
    }

    public static void run(Completable work) {
        work.subscribeOn(Schedulers.io()).blockingAwait();
    }

    /** Starts MainActivity from the launcher intent, or from the given one. */
    public static ActivityController<MainActivity> launch(Intent intent) {
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        }
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }
}
