/*
 * Keeps one lazily created instance whose myreq builds a new default AdRequest on every call;
 * nothing is cached between calls.
 */
package unnamed;

import com.google.android.gms.ads.AdRequest;

/**
 * Builds the requests the Google banners load with.
 */
public class AdManager {

    private static AdManager instance;

    public static AdManager getI() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public AdRequest myreq() {
        return new AdRequest.Builder().build();
    }
}
