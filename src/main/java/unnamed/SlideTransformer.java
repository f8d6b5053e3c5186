/*
 * A ViewPager transform shrinks and fades each page according to how far it sits from the centre.
 */
package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Home pager: pages shrink and fade as they slide away from the centre.
 */
public class SlideTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // Position is measured in page widths and capped at 1. At 0.5 this gives scale 0.875 and
        // alpha 0.75; at one page or more, 0.75 and 0.5.
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - 0.25f * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - 0.5f * distance);
    }
}
