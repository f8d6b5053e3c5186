/*
 * A ViewPager that can page by itself on a timer and lets callers scale how long each scroll
 * animation takes. Construction swaps the pager's internal scroller for a DurationScroller, and a
 * SlideHandler on the constructing thread's looper drives auto-scroll: each tick scrolls one page,
 * then queues the next tick after a pause plus that scroll's duration. A touch that lands while
 * auto-scrolling pauses it, and lifting the finger restarts it. Touches normally ask the parent
 * not to intercept them.
 */
package com.Solmetro.Morning.Gifcollection;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import androidx.core.view.MotionEventCompat;

public class ViewSlider extends ViewPager {

    /**
     * durationFactor scales the scroll that an auto-scroll tick starts, and autoScrollMultiplier
     * scales the scrolls between ticks; both default to 1, which leaves durations unchanged.
     */
    private double durationFactor = 1.0;
    /**
     * 0 pages backwards; any other value pages forwards.
     */
    private int direction = 1;
    private float touchStartX = 0;
    /**
     * Pause in milliseconds that is added to the scroll duration between auto-scroll ticks.
     */
    private long autoScrollDelay = 1500;
    private boolean autoScrolling = false;
    private boolean smoothScroll = true;
    /**
     * With loop on, auto-scroll wraps from the last page to the first and back; with it off, it
     * stops advancing at the end.
     */
    private boolean loop = true;
    /**
     * Set when a touch stops auto-scrolling, so only the release of that touch restarts it.
     */
    private boolean resumeAfterTouch = false;
    private DurationScroller scroller = null;
    private int scrollState = SCROLL_STATE_IDLE;
    private Handler handler;
    private boolean autoScrollEnabled = true;
    private double autoScrollMultiplier = 1;

    /** the x pos of current drag motion */
    private float currentX = 0;

    public ViewSlider(Context context) {
        super(context);
        init();
    }

    public ViewSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Auto-scroll calls need the handler, so both constructors run init.
        handler = new SlideHandler(this);
        replaceScroller();
    }

    // Swaps the pager's internal scroller (looked up by its field name) for one with an adjustable duration.
    private void replaceScroller() {
        try {
            Field pagerScrollerField = ViewPager.class.getDeclaredField("mScroller");
            pagerScrollerField.setAccessible(true);
            Field scrollerInterpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            scrollerInterpolatorField.setAccessible(true);
            // The interpolator field is static, hence get(null). If reflection fails, the stock
            // scroller stays and scroller is a detached one that only the auto-scroll timer reads.
            scroller = new DurationScroller(getContext(), (Interpolator) scrollerInterpolatorField.get(null));
            // From here on the pager's own smooth scrolls go through DurationScroller.startScroll
            // and are scaled by its factor.
            pagerScrollerField.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
            scroller = new DurationScroller(getContext(), null);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        int action = MotionEventCompat.getActionMasked(ev);

        // A down event while auto-scrolling pauses it; the matching up restarts it with the full
        // delay.
        if (autoScrollEnabled) {
            if (action == MotionEvent.ACTION_DOWN && autoScrolling) {
                resumeAfterTouch = true;
                stopAutoScroll();
            } else if (ev.getAction() == MotionEvent.ACTION_UP && resumeAfterTouch) {
                resumeAfterTouch = false;
                startAutoScroll();
            }
        }

//        allow parent handles events if this is the first page or last page and
//        scrolled off limit
        if (scrollState == SCROLL_STATE_SETTLING || scrollState == SCROLL_STATE_DRAGGING) {
            currentX = ev.getX();
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                touchStartX = currentX;
            }
            int page = getCurrentItem();
            PagerAdapter adapter = getAdapter();
            int lastPage = adapter == null ? 0 : adapter.getCount();
            if ((page == 0 && touchStartX <= currentX) || (page == lastPage - 1 && touchStartX >= currentX)) {
                if (scrollState == SCROLL_STATE_SETTLING) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    if (lastPage > 1) {
                        setCurrentItem(lastPage - page - 1, smoothScroll);
                    }
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return super.dispatchTouchEvent(ev);
            }
        }
        // In the common case the parent is told not to intercept, so an enclosing scroll container
        // does not take over horizontal drags.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Moves one page in the set direction and does nothing with no adapter or fewer than two
     * pages. At either end it wraps only when loop is set: with 5 pages, going forward from item 4
     * gives nextItem 5, which equals totalCount, so it jumps to item 0.
     */
    public void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int currentItem = getCurrentItem();
        int totalCount;
        if (adapter == null || (totalCount = adapter.getCount()) <= 1) {
            return;
        }

        int nextItem = direction == 0 ? currentItem - 1 : currentItem + 1;
        if (nextItem < 0) {
            if (loop)
                setCurrentItem(totalCount - 1, smoothScroll);
        } else if (nextItem == totalCount) {
            if (loop)
                setCurrentItem(0, smoothScroll);
        } else {
            setCurrentItem(nextItem, true);
        }
    }

    public void startAutoScroll() {
        autoScrolling = true;
        // Waits autoScrollDelay plus the last scroll's duration divided by durationFactor and
        // multiplied by autoScrollMultiplier: after a 400 ms scroll with both factors at 1, that
        // is 1500 + 400 = 1900 ms. Scroller.getDuration is 0 before any scroll, so a first call
        // waits 1500 ms.
        scheduleNext((long) (autoScrollDelay + scroller.getDuration() / durationFactor * autoScrollMultiplier));
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeMessages(0);
    }

    private void scheduleNext(long delay) {
        // Clearing pending ticks first keeps at most one queued, so repeated start calls do not
        // stack.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, delay);
    }

    public void startAutoScroll(final int delayTimeInMills) {
        autoScrolling = true;
        scheduleNext(delayTimeInMills);
    }

    /**
     * Holds the view weakly so a queued tick does not keep a detached pager alive; once the view
     * is gone, the chain of ticks stops.
     */
    private static class SlideHandler extends Handler {
        private final WeakReference<ViewSlider> viewRef;

        public SlideHandler(ViewSlider view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ViewSlider view = viewRef.get();
                    if (view != null) {
                        // The tick's own scroll uses durationFactor; switching back to
                        // autoScrollMultiplier afterwards applies that factor to touch-driven
                        // scrolls. The next delay uses the duration of the scroll just started,
                        // which is already scaled.
                        view.scroller.setScrollDurationFactor(view.durationFactor);
                        view.scrollOnce();
                        view.scroller.setScrollDurationFactor(view.autoScrollMultiplier);
                        view.scheduleNext(view.autoScrollDelay + view.scroller.getDuration());
                    }
                    break;
            }
        }
    }

}
