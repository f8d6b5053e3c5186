// Stand-in for the Facebook Audience Network SDK, which is not served here: no ad ever loads.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** An empty view that layouts can hold. */
public class MediaView extends View {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
