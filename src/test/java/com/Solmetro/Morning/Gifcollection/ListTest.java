/*
 * Robolectric tests open GifListActivity and check its grid of 80 GIFs, the items behind it, the
 * tap path that depends on the timer, and the back routes. They reuse HomeTest's helpers. A home
 * screen built with home() supplies the timer whose state click_out_side reports. That state
 * decides whether a tap opens StyleSlider directly or goes through the ad path.
 */
package com.Solmetro.Morning.Gifcollection;

import static com.Solmetro.Morning.Gifcollection.HomeTest.home;
import static com.Solmetro.Morning.Gifcollection.HomeTest.idle;
import static com.Solmetro.Morning.Gifcollection.HomeTest.startedOnce;
import static com.Solmetro.Morning.Gifcollection.HomeTest.startedOnceClearingTop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.Solmetro.Morning.Gifcollection.activities.GifListActivity;
import com.Solmetro.Morning.Gifcollection.activities.MainActivity;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** The grid of all GIFs and the ad timer that decides how a tap opens the slider. */
@RunWith(RobolectricTestRunner.class)
public class ListTest {

    @Before
    public void timerEnded() {
        MainActivity.bl_timer_off = true;
    }

    static GifListActivity list() {
        return Robolectric.buildActivity(GifListActivity.class).setup().get();
    }

    static void tapCell(GifListActivity list, int position) {
        GridView grid = list.findViewById(R.id.gv_wallpaper);
        // performItemClick(view, position, id) invokes the grid's item click listener; the grid is
        // passed as the view, and the position also serves as the id.
        grid.performItemClick(grid, position, position);
    }

    @Test
    public void gridShowsAllGifsAndTapOpensSliderAtThatCell() throws Exception {
        GifListActivity list = list();
        GridView grid = list.findViewById(R.id.gv_wallpaper);
        assertEquals(80, grid.getAdapter().getCount());
        ImageView cell = grid.getChildAt(0).findViewById(R.id.iv_wallpaper_grid);
        // Glide decodes off the main thread, so each of up to 50 rounds idles the looper and then
        // sleeps for real, until the cell holds a GifDrawable.
        for (int wait = 0; wait < 50 && !(cell.getDrawable() instanceof GifDrawable); wait++) {
            idle(10);
            Thread.sleep(20);
        }
        assertTrue(cell.getDrawable() instanceof GifDrawable);

        // A home screen is built before the tap, as on the user's path, so the tap has a timer to
        // consult.
        home();
        tapCell(list, 7);
        Intent slider = startedOnce(list, StyleSlider.class);
        assertEquals(7, slider.getIntExtra("position", -1));
    }

    @Test
    public void listHoldsEachGifOnceUnderMatchingIdAndName() {
        GifListActivity list = list();
        Set<String> names = new HashSet<>();
        for (GifItem gif : list.gm_getallgif()) {
            // Each item's id must equal the raw resource looked up by its name, so the id and the
            // name cannot disagree.
            assertEquals((int) gif.getId(), list.getResources().getIdentifier(gif.getName(), "raw", list.getPackageName()));
            names.add(gif.getName());
        }
        // 80 distinct names means no GIF is listed twice.
        assertEquals(80, names.size());
        // After a second list activity is built, the first one still reports 80 items, so building
        // another list does not add duplicates to it.
        list();
        assertEquals(80, list.gm_getallgif().size());
    }

    @Test
    public void timerHoldsAdPathBackThenReleasesIt() {
        MainActivity home = home();
        GifListActivity list = list();
        View progress = list.findViewById(R.id.rl_pb);

        // The home screen's timer is running: the tap opens the slider directly.
        tapCell(list, 3);
        startedOnce(list, StyleSlider.class);
        // On the direct path the progress overlay never shows.
        assertEquals(View.GONE, progress.getVisibility());
        assertFalse(home.click_out_side());

        // Once it ends, the tap takes the ad path, which restarts the timer.
        idle(31000);
        assertTrue(home.click_out_side());
        tapCell(list, 3);
        startedOnce(list, StyleSlider.class);
        // No ad is loaded, so the overlay is gone again and does not cover the grid on return.
        assertEquals(View.GONE, progress.getVisibility());
        assertFalse(home.click_out_side());
    }

    @Test
    public void backKeyAndBackAreaReturnHome() {
        GifListActivity list = list();
        // Both the back key and the rl_back area must open home with CLEAR_TOP.
        list.onBackPressed();
        startedOnceClearingTop(list, MainActivity.class);
        list.findViewById(R.id.rl_back).performClick();
        startedOnceClearingTop(list, MainActivity.class);
    }
}
