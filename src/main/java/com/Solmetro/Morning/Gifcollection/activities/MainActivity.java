/*
 * Home screen that auto-scrolls a shuffled pager of five raw GIFs and opens GifListActivity when a
 * page or the rl_view area is tapped, with full-screen ads held back by a 30-second cooldown. The
 * static flag bl_timer_off is driven by ResetTimer and becomes true once 30 seconds pass without
 * start_timer being called. start_timer clears the flag and restarts the countdown whenever an ad
 * path leads to the list. Taps on rl_view go through AppHelper.gm_fullad_dis only while the flag
 * is true and the device is online. Taps on a page show the Facebook interstitial whenever one is
 * loaded, and reach the list through onInterstitialDismissed. The banner and interstitial are
 * created only when AppHelper.gm_isInternetOn returns true.
 */
package com.Solmetro.Morning.Gifcollection.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.Solmetro.Morning.Gifcollection.R;
import com.Solmetro.Morning.Gifcollection.ViewSlider;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import unnamed.AppHelper;
import unnamed.SlideTransformer;

public class MainActivity extends AppCompatActivity {

    /**
     * Static and shared with start_timer, which cancels the current countdown before replacing it.
     */
    public static CountDownTimer Gm_CD;
    /**
     * False while the 30-second ad timer runs, true once it has finished.
     */
    public static boolean bl_timer_off = true;
    ViewSlider viewSlider;
    ArrayList<Integer> gifIds;
    CirclePageIndicator pageIndicator;
    /**
     * The rl_pb overlay, made visible while an ad is pending and hidden before the list opens.
     */
    RelativeLayout progressLayout;
    RelativeLayout clickLayout;
    /**
     * Set to 1 by a page tap; onInterstitialDismissed only opens GifListActivity when it is 1. It
     * stays 1 once set.
     */
    int openListAfterAd;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;

    /**
     * Returns the shared cooldown flag: true when no countdown has ticked since launch or the last
     * one has finished.
     */
    public boolean click_out_side() {

        return bl_timer_off;

    }

    /**
     * Network types 0 and 1 are ConnectivityManager.TYPE_MOBILE and TYPE_WIFI. Either being
     * CONNECTED or CONNECTING counts as online; the toast appears only when neither is up and at
     * least one reports DISCONNECTED.
     */
    public final boolean isInternetOn() {
        ConnectivityManager connectivity = (ConnectivityManager)
                getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity.getNetworkInfo(0).getState() ==
                NetworkInfo.State.CONNECTED ||
                connectivity.getNetworkInfo(0).getState() ==
                        NetworkInfo.State.CONNECTING ||
                connectivity.getNetworkInfo(1).getState() ==
                        NetworkInfo.State.CONNECTING ||
                connectivity.getNetworkInfo(1).getState() ==
                        NetworkInfo.State.CONNECTED) {
            return true;

        } else if (
                connectivity.getNetworkInfo(0).getState() ==
                        NetworkInfo.State.DISCONNECTED ||
                        connectivity.getNetworkInfo(1).getState() ==
                                NetworkInfo.State.DISCONNECTED) {

            Toast.makeText(getApplicationContext(), "Internet connection is required", Toast.LENGTH_LONG).show();

            return false;

        }
        // Reached when neither network is up and neither is DISCONNECTED, for example SUSPENDED or
        // UNKNOWN; returns false without a toast.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_main);

        viewSlider = findViewById(R.id.autovp);
        pageIndicator = findViewById(R.id.indicator);
        clickLayout = findViewById(R.id.rl_view);
        progressLayout = findViewById(R.id.rl_pb);

        if (AppHelper.gm_isInternetOn(MainActivity.this)) {


            RelativeLayout adViewContainer = findViewById(R.id.adViewContainer);
            // Facebook banner 50 dp high, added to adViewContainer before its load starts.
            bannerAd = new AdView(this, "IMG_16_9_APP_INSTALL#YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            adViewContainer.addView(bannerAd);
            bannerAd.loadAd();


            interstitialAd = new InterstitialAd(this, "IMG_16_9_APP_INSTALL#YOUR_INTERSTITIAL_PLACEMENT_ID");
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // After a page tap has shown the ad, this hides the spinner, restarts the
                    // cooldown and opens the list. Every dismissal then requests another
                    // interstitial, so a later tap can find one loaded.
                    if (openListAfterAd == 1) {
                        progressLayout.setVisibility(View.GONE);
                        start_timer();
                        startActivity(new Intent(MainActivity.this, GifListActivity.class));

                        interstitialAd.loadAd();
                    }
                    interstitialAd.loadAd();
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

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }
            });


            // First request. Until it completes, isAdLoaded is false, so early page taps go
            // straight to the list.
            interstitialAd.loadAd();
        }

        // The cooldown starts at launch: from the first tick, bl_timer_off stays false for 30000
        // ms, so rl_view taps in that window skip the ad.
        Gm_CD = new ResetTimer(30000, 1000);
        Gm_CD.start();

        // Raw resource ids of the GIFs, shuffled with a Random seeded from nanoTime so the page
        // order varies between launches.
        gifIds = new ArrayList<>();
        gifIds.add(R.raw.gif10);
        gifIds.add(R.raw.gif47);
        gifIds.add(R.raw.gif2);
        gifIds.add(R.raw.gif9);
        gifIds.add(R.raw.gif39);
        Collections.shuffle(gifIds, new Random(System.nanoTime()));


        viewSlider.startAutoScroll(4000);
        viewSlider.setAdapter(new GifPagerAdapter(this, gifIds));

        viewSlider.setPageTransformer(true, new SlideTransformer());
        viewSlider.setCurrentItem(0);
        // setViewPager reads the pager's adapter, so it must come after setAdapter.
        pageIndicator.setViewPager(viewSlider);


        clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Outside the cooldown, the spinner shows first. Offline, the list opens at once
                // with the cooldown restarted; online, the callback given to
                // AppHelper.gm_fullad_dis does the same, at whatever point AppHelper invokes it.
                if (bl_timer_off) {
                    progressLayout.setVisibility(View.VISIBLE);

                    if (!AppHelper.gm_isInternetOn(MainActivity.this)) {

                        progressLayout.setVisibility(View.GONE);
                        start_timer();
                        startActivity(new Intent(MainActivity.this, GifListActivity.class));
                    } else {

                        AppHelper.getInstance().gm_fullad_dis(MainActivity.this, new AppHelper.AdCloseCallback() {
                            @Override
                            public void callbackCall() {
                                progressLayout.setVisibility(View.GONE);
                                start_timer();
                                startActivity(new Intent(MainActivity.this, GifListActivity.class));
                            }

                        });
                    }
                } else {
                    // During the cooldown the list opens directly with no ad, and the timer is not
                    // restarted.
                    startActivity(new Intent(MainActivity.this, GifListActivity.class));
                }
            }
        });
    }


    /**
     * Clears the flag at once instead of waiting for the first tick, then swaps in a fresh
     * 30-second ResetTimer. For example, if it is called at t=50 s, ads stay blocked until about
     * t=80 s.
     */
    public void start_timer() {

        bl_timer_off = false;
        Gm_CD.cancel();
        Gm_CD = new ResetTimer(30000, 1000);
        Gm_CD.start();

    }

    /**
     * Pager adapter over the shuffled ids; each page is an inflated ui_transfer_slider whose
     * ImageView gets its GIF from Glide.
     */
    public class GifPagerAdapter extends PagerAdapter {

        private LayoutInflater inflater = null;
        private ArrayList<Integer> gifIds;

        public Resources res;
        Context context;


        public GifPagerAdapter(Activity activityContext, ArrayList<Integer> ids) {
            context = activityContext;
            this.gifIds = ids;

        }

        @Override
        public int getCount() {
            // Reports at least one page: an empty list gives a count of 1.
            if (gifIds.size() > 0)
                return gifIds.size();
            else
                return 1;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View myImageLayout;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            myImageLayout = inflater.inflate(R.layout.ui_transfer_slider, container, false);
            ImageView imageView = myImageLayout.findViewById(R.id.iv_scroll);

            // Glide.with on the activity ties the request to the activity's lifecycle.
            Glide.with(MainActivity.this)
                    .load(gifIds.get(position))
                    .into(imageView);

            myImageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    openListAfterAd = 1;
                    progressLayout.setVisibility(View.VISIBLE);
                    // Shows the interstitial only if it was created (online at onCreate) and has
                    // finished loading; otherwise it restarts the cooldown and opens the list
                    // directly. Unlike rl_view taps, this path ignores bl_timer_off.
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    } else {
                        progressLayout.setVisibility(View.GONE);
                        start_timer();
                        startActivity(new Intent(MainActivity.this, GifListActivity.class));
                    }

                }
            });


            // The view is added to the pager itself and returned as the page key that
            // isViewFromObject and destroyItem receive back.
            container.addView(myImageLayout);
            return myImageLayout;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((RelativeLayout) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object ob) {
            // The page key and the page view are the same object, so an identity check is enough.
            return view == (RelativeLayout) ob;
        }

    }

    /**
     * Holds bl_timer_off false while it counts down and sets it true when it finishes.
     */
    public class ResetTimer extends CountDownTimer {
        public ResetTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            // With the flag true again, the next rl_view tap goes through the full-screen ad path.
            bl_timer_off = true;
            Log.e("time", "off");

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Re-sets false on every 1000 ms tick, so the flag stays false for the whole 30-second
            // run.
            bl_timer_off = false;
            Log.e("timer", "on");

        }
    }

}
