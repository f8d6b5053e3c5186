/*
 * A ViewPager transform turns each page about a vertical edge by up to 45 degrees.
 */
package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Full-screen slider: pages turn about their vertical axis like the faces of a cube.
 */
public class SliderPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        float turn = Math.max(-1f, Math.min(1f, position));
        // A page on the left hinges on its right edge and a page on the right on its left edge, so
        // the two neighbours meet at the shared edge. At -0.5 the rotation is -22.5 degrees.
        page.setPivotX(turn < 0 ? page.getWidth() : 0);
        page.setPivotY(page.getHeight() / 2f);
        page.setRotationY(45f * turn);
    }
}
