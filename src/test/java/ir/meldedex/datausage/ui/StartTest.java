/*
 * Launches MainActivity under Robolectric and checks which host fragment a start shows, based on
 * the Hawk first-run and theme flags. It also checks that finishing onboarding stores the
 * first-run flag. Each launch call builds a new activity, so within one test the launches share
 * only what Hawk has stored.
 */
package ir.meldedex.datausage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ir.meldedex.datausage.AppTestSupport.host;
import static ir.meldedex.datausage.AppTestSupport.launch;
import static ir.meldedex.datausage.AppTestSupport.waitFor;

import android.util.TypedValue;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;

import ir.meldedex.datausage.AppTestSupport.Api;
import ir.meldedex.datausage.ResourceIds;
import ir.meldedex.datausage.ui.main.MainActivity;
import ir.meldedex.datausage.ui.main.onboarding.OnboardingViewPagerFragment;
import ir.meldedex.datausage.ui.main.view_pager.HostViewPagerFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The app's start (J1) and its onboarding (J2), from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final Api api = new Api();

    /**
     * Resolves the appcompat isLightTheme attribute against the activity's theme; TypedValue.data
     * is nonzero for a true boolean, so any dark theme gives false.
     */
    private static boolean isLight(MainActivity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, value, true);
        return value.data != 0;
    }

    @Test
    public void firstStartShowsOnboardingALaterStartTheTabHost() {
        // With nothing stored in Hawk, this launch counts as a first run.
        ActivityController<MainActivity> first = launch(null);
        assertTrue(host(first.get()) instanceof OnboardingViewPagerFragment);
        assertFalse("dark theme by default", isLight(first.get()));
        first.pause().stop().destroy();

        // Writing these flags before the next launch makes it behave as a returning user who
        // picked the light theme.
        Hawk.put("firstRunTimeNewApp", false);
        Hawk.put("DarkTheme", false);
        MainActivity later = launch(null).get();
        assertTrue(host(later) instanceof HostViewPagerFragment);
        assertTrue(isLight(later));
    }

    @Test
    public void onboardingsLastPageStartsTheTabHostForGood() {
        MainActivity activity = launch(null).get();
        TextView next = activity.findViewById(ResourceIds.txt_next);
        // Two clicks advance from the first page; waitFor then polls until the button label shows
        // the last page's text before the final click.
        next.performClick();
        next.performClick();
        waitFor("the last page", () -> next.getText().toString().equals("شروع"));
        next.performClick();
        waitFor("the tab host", () -> host(activity) instanceof HostViewPagerFragment);
        // Onboarding must have stored the first-run flag as false, which is what makes the launch
        // below skip it.
        assertEquals(false, Hawk.get("firstRunTimeNewApp"));

        // Back leaves the app instead of returning to the onboarding, and the next start skips it.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(host(launch(null).get()) instanceof HostViewPagerFragment);
    }
}
