/*
 * Robolectric tests drive the launch screen, the home MainActivity with its self-advancing
 * ViewSlider pager, and the DurationScroller and FontStyle widgets. Timed steps are fired by
 * advancing the main looper's fake clock with idle. The static helpers idle, setOffline, home,
 * startedOnce and startedOnceClearingTop are shared with ListTest and SliderTest. startedOnce
 * checks the next started activity and also proves that no second one was queued, which is how a
 * double launch would be caught.
 */
package com.Solmetro.Morning.Gifcollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.Solmetro.Morning.Gifcollection.activities.GifListActivity;
import com.Solmetro.Morning.Gifcollection.activities.LaunchScreen;
import com.Solmetro.Morning.Gifcollection.activities.MainActivity;
import com.Solmetro.Morning.Gifcollection.activities.Splashscreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The start screen, the home pager and the widgets it rests on. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void timerEnded() {
        // The flag is static, so it can still hold what an earlier test left there; setting it
        // here gives every test the same start.
        MainActivity.bl_timer_off = true;
    }

    static void idle(long millis) {
        // Runs every main-looper task due within that much fake time, so timer-driven steps happen
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void setOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, connectivity checks such as AppHelper.gm_isInternetOn return
        // false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    static MainActivity home() {
        // setup runs create, start, post-create, resume and visible, so the home screen is already
        // showing and its timers are posted.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Asserts that exactly one activity of that class was started, and returns its intent. */
    static Intent startedOnce(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // A second queued start would mean one action opened the screen twice.
        assertNull(shadowOf(from).getNextStartedActivity());
        return intent;
    }

    /** The same, for a screen opened with CLEAR_TOP, so that one already in the task is reused. */
    static void startedOnceClearingTop(Activity from, Class<?> screen) {
        assertTrue((startedOnce(from, screen).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void startButtonOpensHome() {
        LaunchScreen launch = Robolectric.buildActivity(LaunchScreen.class).setup().get();
        launch.findViewById(R.id.start_btn).performClick();
        startedOnceClearingTop(launch, MainActivity.class);
    }

    @Test
    public void secondBackWithinTwoSecondsExits() {
        LaunchScreen launch = Robolectric.buildActivity(LaunchScreen.class).setup().get();
        launch.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // After 2000 ms the first press no longer counts, so the next press only restarts the
        // window. A press 1000 ms later falls inside that window and finishes the screen.
        idle(2000);
        launch.onBackPressed();
        assertFalse(launch.isFinishing());
        idle(1000);
        launch.onBackPressed();
        assertTrue(launch.isFinishing());
    }

    @Test
    public void pagerAdvancesByItselfAndWraps() {
        ViewSlider pager = home().findViewById(R.id.autovp);
        assertEquals(5, pager.getAdapter().getCount());
        // At 3.9 s the pager is still on page 0. Sampling every 100 ms for 10 s then records each
        // change once, and the expected list shows five steps, wrapping from page 4 back to 0.
        idle(3900);
        List<Integer> pages = new ArrayList<>(Arrays.asList(pager.getCurrentItem()));
        for (int tick = 0; tick < 100; tick++) {
            idle(100);
            if (pager.getCurrentItem() != pages.get(pages.size() - 1)) {
                pages.add(pager.getCurrentItem());
            }
        }
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 0), pages.subList(0, 6));
    }

    @Test
    public void touchPausesPagerAndReleaseResumesIt() {
        ViewSlider pager = home().findViewById(R.id.autovp);
        idle(4500);
        // A held touch stops the automatic advance: ten seconds later the page reached by 4.5 s is
        // unchanged.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle(10000);
        assertEquals(1, pager.getCurrentItem());
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        // After release the advance resumes, and 2.9 s later exactly one more step has happened.
        idle(2900);
        assertEquals(2, pager.getCurrentItem());
        // Once stopped by its caller, a later tap does not start it again.
        pager.stopAutoScroll();
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(2900);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void pageTapOpensListOnceAndStartsTimer() {
        MainActivity home = home();
        ViewSlider pager = home.findViewById(R.id.autovp);
        // 31 s of fake time lets the timer run out, so click_out_side reports true; the tap then
        // restarts it, which turns it false.
        idle(31000);
        assertTrue(home.click_out_side());
        pager.getChildAt(0).performClick();
        startedOnce(home, GifListActivity.class);
        assertFalse(home.click_out_side());
    }

    @Test
    public void viewAreaOpensListOnceThroughAdPathWhenTimerEnded() {
        MainActivity home = home();
        idle(31000);
        assertTrue(home.click_out_side());
        home.findViewById(R.id.rl_view).performClick();
        startedOnce(home, GifListActivity.class);
        assertFalse(home.click_out_side());
        // While the timer runs the list opens directly, still once.
        home.findViewById(R.id.rl_view).performClick();
        startedOnce(home, GifListActivity.class);
    }

    @Test
    public void offlineBuildsNoAdsAndOpensListAtOnce() {
        setOffline();
        LaunchScreen launch = Robolectric.buildActivity(LaunchScreen.class).setup().get();
        // Offline, no ad view is added, so both banner containers stay empty.
        assertEquals(0, ((ViewGroup) launch.findViewById(R.id.adViewRel)).getChildCount());
        MainActivity home = home();
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.adViewContainer)).getChildCount());
        idle(31000);
        home.findViewById(R.id.rl_view).performClick();
        startedOnce(home, GifListActivity.class);
        // The loading overlay rl_pb must end hidden after the list opens on the offline path.
        assertEquals(android.view.View.GONE, home.findViewById(R.id.rl_pb).getVisibility());
    }

    @Test
    public void onlineScreensHoldTheirBanners() {
        LaunchScreen launch = Robolectric.buildActivity(LaunchScreen.class).setup().get();
        ViewGroup banner = launch.findViewById(R.id.adViewRel);
        // Online, exactly one banner view is added to each container.
        assertEquals(1, banner.getChildCount());
        // No ad network answers, so the empty banner slot is hidden.
        assertEquals(android.view.View.GONE, banner.getVisibility());
        MainActivity home = home();
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.adViewContainer)).getChildCount());
    }

    @Test
    public void scrollOnceWrapsAndSinglePageStays() {
        MainActivity home = home();
        ViewSlider pager = home.findViewById(R.id.autovp);
        // From page 4, the last of five, scrollOnce wraps to 0; with a one-GIF adapter it stays on
        // 0.
        pager.setCurrentItem(4);
        pager.scrollOnce();
        assertEquals(0, pager.getCurrentItem());
        // home.new is needed because GifPagerAdapter is an inner class of MainActivity.
        pager.setAdapter(home.new GifPagerAdapter(home, new ArrayList<>(Arrays.asList(R.raw.gif1))));
        pager.scrollOnce();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void durationScrollerScalesEachScroll() {
        DurationScroller scroller = new DurationScroller(RuntimeEnvironment.getApplication(), null);
        scroller.setScrollDurationFactor(1.5);
        scroller.startScroll(0, 0, 100, 0, 250);
        // The requested 250 ms times the factor 1.5 gives 375 ms.
        assertEquals(375, scroller.getDuration());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fontStyleDrawsWithAssetFont() {
        Activity splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        // The first child of the content root is the splash layout, and its first child is the
        // FontStyle text.
        ViewGroup root = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        FontStyle name = (FontStyle) root.getChildAt(0);
        Paint asset = new Paint();
        asset.setTextSize(name.getTextSize());
        asset.setTypeface(Typeface.createFromAsset(splash.getAssets(), "fonts/comic.ttf"));
        Paint plain = new Paint(asset);
        plain.setTypeface(Typeface.DEFAULT);
        String text = name.getText().toString();
        // The width must match the asset font within 0.01 px and differ from the default font,
        // which shows the asset typeface is in use. NATIVE graphics mode is what makes widths
        // depend on the font.
        assertEquals(asset.measureText(text), name.getPaint().measureText(text), 0.01f);
        assertNotEquals(plain.measureText(text), name.getPaint().measureText(text), 0.01f);
    }
}
