// Stand-in for the Facebook Audience Network SDK, which is not served here: no ad ever loads.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** An empty banner view. */
public class AdView extends View implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    @Override
    public void loadAd() {
    }
}
