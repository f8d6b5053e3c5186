/*
 * Keeps one lazily created helper that owns a single full-screen ad and the callback waiting for
 * it to close. gm_fullad_ld must run first to create and load the ad. gm_fullad_dis then either
 * shows the ad, storing the callback for the dismiss listener, or runs the callback at once. On
 * dismissal the listener runs the stored callback and loads a fresh ad, so every display is
 * followed by a reload. gm_isInternetOn is a separate static check of the active network.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * The app's one full-screen ad, loaded at the splash and shown between screens, and its network
 * check.
 */
public class AppHelper {

    private static AppHelper instance;
    private InterstitialAd fullAd;
    /**
     * Set in gm_fullad_dis just before show, and read by the dismiss listener, so a dismissal runs
     * the callback of the latest display.
     */
    private AdCloseCallback closeCallback;

    public interface AdCloseCallback {
        void callbackCall();
    }

    public static AppHelper getInstance() {
        if (instance == null) {
            instance = new AppHelper();
        }
        return instance;
    }

    public static boolean gm_isInternetOn(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // No active network gives null, which counts as offline; a network that exists but is
        // still connecting also counts as offline.
        return network != null && network.isConnected();
    }

    /**
     * Loads the full-screen ad. Once shown and dismissed, it runs the waiting callback and loads
     * the next one.
     */
    public void gm_fullad_ld(Context context) {
        // The ad and its listener outlive any one screen, so they hold the application context,
        // which the listener also reuses for the next load.
        final Context appContext = context.getApplicationContext();
        fullAd = new InterstitialAd(appContext, "IMG_16_9_APP_INSTALL#YOUR_INTERSTITIAL_PLACEMENT_ID");
        fullAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                closeCallback.callbackCall();
                // Replaces fullAd with a new ad that starts loading, so a later gm_fullad_dis can
                // show it once its load has finished.
                gm_fullad_ld(appContext);
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        fullAd.loadAd();
    }

    /**
     * Shows the loaded ad and runs the callback once it closes; with no ad loaded the callback
     * runs at once.
     */
    public void gm_fullad_dis(Activity activity, AdCloseCallback callback) {
        // An ad still loading, or one whose load failed, counts as not loaded, and the caller's
        // next step runs without waiting.
        if (fullAd != null && fullAd.isAdLoaded()) {
            closeCallback = callback;
            fullAd.show();
        } else {
            callback.callbackCall();
        }
    }
}
