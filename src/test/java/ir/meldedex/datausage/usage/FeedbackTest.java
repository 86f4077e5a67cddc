/*
 * Tests the feedback prompt by seeding the Hawk visit counter so the next tab click is the sixth
 * visit, then checks what the prompt's buttons do. A high rating must start an ACTION_VIEW intent
 * to the store's comment page, and a low one must only show a thanks toast. Never-ask must keep
 * the prompt away on later launches. The helpers reach the prompt through the host fragment's
 * child fragment manager under the "dialog" tag.
 */
package ir.meldedex.datausage.usage;

import static ir.meldedex.datausage.AppTestSupport.click;
import static ir.meldedex.datausage.AppTestSupport.host;
import static ir.meldedex.datausage.AppTestSupport.launch;
import static ir.meldedex.datausage.AppTestSupport.launchPastOnboarding;
import static ir.meldedex.datausage.AppTestSupport.shown;
import static ir.meldedex.datausage.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.orhanobut.hawk.Hawk;
import com.smm.datausage.R;

import ir.meldedex.datausage.ui.main.MainActivity;
import ir.meldedex.datausage.ui.main.dialog.FeedbackDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J14: the feedback prompt, on the tab host's sixth visit. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Test
    public void highRatingOpensTheStoreLowOneOnlyThanks() {
        MainActivity activity = launchAtTheFifthVisit();
        View dialog = promptOnTheSixthVisit(activity);
        rate(dialog, 0.9f);
        dialog.findViewById(R.id.txt_send).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("myket://comment?id=com.smm.datausage", store.getDataString());

        // A second launch, with the counter seeded again, gives a fresh prompt for the low-rating
        // path.
        activity = launchAtTheFifthVisit();
        dialog = promptOnTheSixthVisit(activity);
        rate(dialog, 0.1f);
        dialog.findViewById(R.id.txt_send).performClick();
        // A low rating starts no activity, so the shadow's queue of started activities is empty.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("نظر شما با موفقیت ثبت شد ، سعی میکنیم در آینده بهتر باشیم", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void neverAskStopsThePrompt() {
        MainActivity activity = launchAtTheFifthVisit();
        promptOnTheSixthVisit(activity).findViewById(R.id.txt_neverAsk).performClick();
        waitFor("the prompt closed", () -> prompt(activity) == null);

        // This launch keeps the Hawk state, including whatever never-ask stored.
        MainActivity later = launch(null).get();
        // Alternating help and manage means every click selects a tab other than the one shown;
        // thirty visits go far past the sixth.
        for (int visit = 0; visit < 30; visit++) {
            visit(later, visit % 2 == 0 ? R.id.help : R.id.manage);
        }
        assertNull(prompt(later));
    }

    /** A start after four visits is the fifth. */
    private static MainActivity launchAtTheFifthVisit() {
        // Hawk holds the visit count; seeding 4 makes the launch's own visit the fifth.
        Hawk.put("FeedBackCount", 4);
        return launchPastOnboarding(null).get();
    }

    /** A tab click after the fifth visit brings the prompt. */
    private static View promptOnTheSixthVisit(MainActivity activity) {
        assertNull(prompt(activity));
        visit(activity, R.id.help);
        return shown(host(activity).getChildFragmentManager(), "dialog", FeedbackDialog.class).requireView();
    }

    private static void visit(MainActivity activity, int tab) {
        click(host(activity).requireView().findViewById(tab));
    }

    /** A tap on the smile row at this share of its width. */
    private static void rate(View dialog, float across) {
        View smile = dialog.findViewById(R.id.smile);
        // across 0.9 taps near the row's far end and 0.1 near its start; y is the row's vertical
        // middle.
        float x = smile.getWidth() * across;
        float y = smile.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point, 50 ms apart, make the tap the smile view reads as a
        // rating.
        smile.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        smile.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static FeedbackDialog prompt(MainActivity activity) {
        // Yields null when no fragment carries the "dialog" tag.
        return (FeedbackDialog) host(activity).getChildFragmentManager().findFragmentByTag("dialog");
    }
}
