/*
 * Robolectric tests, in native graphics mode so pixels are really decoded, reach StyleSlider the
 * way a user does through slider(). They then check paging, the wallpaper, save and share actions,
 * back navigation and permissions. Images are compared by their centre pixel against the GIF
 * decoded from its raw resource. Files are checked under the emulated external storage directory.
 */
package com.Solmetro.Morning.Gifcollection;

import static com.Solmetro.Morning.Gifcollection.HomeTest.home;
import static com.Solmetro.Morning.Gifcollection.HomeTest.setOffline;
import static com.Solmetro.Morning.Gifcollection.HomeTest.startedOnce;
import static com.Solmetro.Morning.Gifcollection.HomeTest.startedOnceClearingTop;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.Solmetro.Morning.Gifcollection.activities.GifListActivity;
import com.Solmetro.Morning.Gifcollection.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

/** The full-screen slider and its wallpaper, save and share actions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SliderTest {

    /**
     * The exact array, in this order, that the slider is expected to request.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    @Before
    public void timerEnded() {
        MainActivity.bl_timer_off = true;
    }

    /** Home, then the list, then a tap on the cell at that position, as a user gets there. */
    static ActivityController<StyleSlider> slider(int position) {
        home();
        GifListActivity list = ListTest.list();
        ListTest.tapCell(list, position);
        // The intent queued by the list is passed to the slider, so it carries the tapped
        // position; setup then runs the slider's full start-up.
        ActivityController<StyleSlider> slider = Robolectric.buildActivity(StyleSlider.class, shadowOf(list).getNextStartedActivity()).setup();
        // Leaves out the permission request, which the permission test reads on its own.
        shadowOf(slider.get()).clearNextStartedActivities();
        return slider;
    }

    static int centrePixel(Bitmap bitmap) {
        // Integer division picks the middle pixel; for a 100x60 bitmap that is (50, 30).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The centre pixel of the GIF at that position of the slider's list. */
    static int gifCentre(StyleSlider slider, int position) {
        // gifItems is read from the slider itself, so positions match the slider's own order.
        return centrePixel(BitmapFactory.decodeResource(slider.getResources(), slider.gifItems.get(position).getId()));
    }

    @Test
    public void nextAndPreviousMoveOnePageAndStopAtEnds() {
        StyleSlider slider = slider(0).get();
        ViewPager pager = slider.findViewById(R.id.wallpager);
        slider.findViewById(R.id.previous).performClick();
        assertEquals(0, pager.getCurrentItem());
        slider.findViewById(R.id.next).performClick();
        assertEquals(1, pager.getCurrentItem());
        slider.findViewById(R.id.previous).performClick();
        assertEquals(0, pager.getCurrentItem());
        // Previous on page 0 stays at 0, and next on the last page, 79, stays at 79, so neither
        // button wraps.
        pager.setCurrentItem(79);
        slider.findViewById(R.id.next).performClick();
        assertEquals(79, pager.getCurrentItem());
    }

    @Test
    public void opensAtTappedCellAndSwipeKeepsHiddenImageInStep() {
        StyleSlider slider = slider(12).get();
        ViewPager pager = slider.findViewById(R.id.wallpager);
        assertEquals(12, pager.getCurrentItem());
        // After the page change, the hidden iv_gone image must show GIF 13, checked by its centre
        // pixel.
        pager.setCurrentItem(13);
        ImageView hidden = slider.findViewById(R.id.iv_gone);
        Bitmap shown = ((BitmapDrawable) hidden.getDrawable()).getBitmap();
        assertEquals(gifCentre(slider, 13), centrePixel(shown));
    }

    @Test
    public void setWallpaperHandsOverScreenSizedImage() {
        StyleSlider slider = slider(2).get();
        slider.findViewById(R.id.setwall).performClick();
        // Robolectric's WallpaperManager shadow keeps the bitmap set for the system screen, which
        // is checked for display size and content.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(slider)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        DisplayMetrics screen = slider.getResources().getDisplayMetrics();
        assertEquals(screen.widthPixels, wallpaper.getWidth());
        assertEquals(screen.heightPixels, wallpaper.getHeight());
        assertEquals(gifCentre(slider, 2), centrePixel(wallpaper));
        assertEquals("Image Set Successfully..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWritesImageIntoAppFolder() throws Exception {
        StyleSlider slider = slider(5).get();
        slider.findViewById(R.id.rl_download_wall).performClick();
        // The image must be the only file in a folder named after the app at the storage root,
        // named IMG, eight digits, an underscore, six digits and .jpg.
        File folder = new File(Environment.getExternalStorageDirectory(), slider.getString(R.string.app_name));
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("IMG\\d{8}_\\d{6}\\.jpg"));
        byte[] image = Files.readAllBytes(saved[0].toPath());
        assertEquals(gifCentre(slider, 5), centrePixel(BitmapFactory.decodeByteArray(image, 0, image.length)));
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveShowsErrorWhenFolderCannotBeMade() throws Exception {
        StyleSlider slider = slider(5).get();
        // A file where the folder should be keeps the image from being written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), slider.getString(R.string.app_name)).createNewFile());
        slider.findViewById(R.id.rl_download_wall).performClick();
        assertEquals("Error occured. Please try again later.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareCopiesGifAndOffersItUntilResume() throws Exception {
        ActivityController<StyleSlider> controller = slider(4);
        StyleSlider slider = controller.get();
        View share = slider.findViewById(R.id.rl_share_wall);
        share.performClick();

        // The inner intent must have type image/gif and a stream pointing at a copy in the storage
        // root.
        Intent chooser = shadowOf(slider).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Sharing image..", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/gif", send.getType());
        File gif = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(Environment.getExternalStorageDirectory(), gif.getParentFile());
        assertTrue(gif.getName().matches("IMG\\d{8}_\\d{6}\\.gif"));
        try (InputStream raw = slider.getResources().openRawResource(slider.gifItems.get(4).getId())) {
            // The copy must be byte-identical to the raw resource, so the GIF is not re-encoded.
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(gif.toPath()));
        }
        // Share stays disabled after a share until the activity resumes, so taps in between start
        // no further choosers.
        assertFalse(share.isEnabled());
        controller.pause().resume();
        assertTrue(share.isEnabled());
    }

    @Test
    public void shareOffersNoChooserWhenCopyFails() {
        StyleSlider slider = slider(4).get();
        // With the storage gone the copy cannot be written.
        assertTrue(Environment.getExternalStorageDirectory().delete());
        View share = slider.findViewById(R.id.rl_share_wall);
        share.performClick();
        // No chooser starts and the button is enabled again, so a failed copy leaves share usable.
        assertNull(shadowOf(slider).getNextStartedActivity());
        assertEquals("Error occured. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isEnabled());
    }

    @Test
    public void backKeyAndBackAreaReturnToList() {
        StyleSlider slider = slider(1).get();
        slider.onBackPressed();
        startedOnceClearingTop(slider, GifListActivity.class);
        slider.findViewById(R.id.rl_back).performClick();
        startedOnceClearingTop(slider, GifListActivity.class);
    }

    @Test
    public void asksForPermissionsUnlessBothAreGranted() {
        // With nothing granted, all three permissions are requested with code 23.
        ShadowActivity.PermissionsRequest request = shadowOf(slider(0).get()).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        assertEquals(23, request.requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS[0], PERMISSIONS[2]);
        // Granting only the first and third permissions still leads to a request for all three.
        assertArrayEquals(PERMISSIONS, shadowOf(slider(0).get()).getLastRequestedPermission().requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // With all three granted, no request is made.
        assertNull(shadowOf(slider(0).get()).getLastRequestedPermission());
    }

    @Test
    public void offlineBuildsNoAdsAndButtonsActAtOnce() {
        setOffline();
        StyleSlider slider = slider(0).get();
        // Offline, no banner is added, and next and share act at once.
        assertEquals(0, ((ViewGroup) slider.findViewById(R.id.adViewContainer)).getChildCount());
        slider.findViewById(R.id.next).performClick();
        assertEquals(1, ((ViewPager) slider.findViewById(R.id.wallpager)).getCurrentItem());
        slider.findViewById(R.id.rl_share_wall).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(slider).getNextStartedActivity().getAction());
        // bl_timer_off ends false after these offline actions, although no ad could show.
        assertFalse(MainActivity.bl_timer_off);
    }
}
