/*
 * Scales each scroll's requested duration by a settable factor before handing it to the stock
 * Scroller: a factor of 2 turns a 300 ms scroll into 600 ms.
 */
package com.Solmetro.Morning.Gifcollection;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {
    private double scrollDurationFactor = 1;

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollDurationFactor(double scrollFactor) {
        scrollDurationFactor = scrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The product is truncated by the int cast, so 333 ms at factor 0.5 gives 166 ms.
        super.startScroll(startX, startY, dx, dy, (int) (duration * scrollDurationFactor));
    }
}
