/*
 * A single Robolectric test starts the app as the launcher would, from the package's launch
 * intent. It lets 500 ms of fake time pass, then starts whatever that first screen asked to open.
 * It checks that this screen is LaunchScreen and that the first screen is finishing. start()
 * resolves the intent's component class by name, so any activity the intent names can be built
 * with that intent.
 */
package com.Solmetro.Morning.Gifcollection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's start under Robolectric, its host: the launcher activity, then what shows after the
 * splash. `mvn -q test -Dtest=StartTest` prints it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsStartScreenAfterSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest, so the test follows whichever activity is
        // declared as the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launch);
        // 500 ms of main-looper time lets the splash's delayed step queue the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        Activity showing = start(shadowOf(splash).getNextStartedActivity());
        System.out.println("Showing: " + showing.getClass().getName());
        assertEquals("LaunchScreen", showing.getClass().getSimpleName());
        assertEquals(true, splash.isFinishing());
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws ClassNotFoundException {
        // Class.forName loads the component class named by the intent; the cast cannot be checked,
        // which is why the warning is suppressed.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
