// Stand-in for the ViewPagerIndicator library's CirclePageIndicator, of which no androidx build is
// served here: one dot a page, the current page's filled.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CirclePageIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixed colour, stroke and height-based radius; the library reads these from XML
        // attributes.
        paint.setColor(Color.rgb(0x19, 0x76, 0xD2));
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * Takes a pager with no adapter, where the library throws IllegalStateException.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        float radius = getHeight() / 4f;
        float left = (getWidth() - (count * 3 - 1) * radius) / 2f + radius;
        for (int page = 0; page < count; page++) {
            paint.setStyle(page == viewPager.getCurrentItem() ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(left + page * 3 * radius, getHeight() / 2f, radius, paint);
        }
    }
}
