/*
 * Shows a start screen whose start button opens MainActivity. When AppHelper.gm_isInternetOn
 * returns true, it also loads a Facebook native ad and a Google banner into their containers.
 * loadNativeAd starts the native request, and its listener passes the loaded ad to showNativeAd,
 * which inflates ad_unit, fills its views and registers the clickable ones. loadBannerAd builds
 * the banner and shows or hides its container from the load result. Back presses go through
 * exitPending, so only a second press within two seconds leaves the screen.
 */
package com.Solmetro.Morning.Gifcollection.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.Solmetro.Morning.Gifcollection.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdManager;
import unnamed.AppHelper;

public class LaunchScreen extends AppCompatActivity {


    ImageView startButton;
    /**
     * Set by the first back press and cleared 2000 ms later by a posted Runnable; onBackPressed
     * only exits while it is true.
     */
    boolean exitPending = false;
    /**
     * The ad currently requested; onAdLoaded compares the loaded ad against it, so callbacks for
     * any other instance are ignored.
     */
    private NativeAd nativeAd;
    /**
     * Filled by showNativeAd: adUnitView is the inflated ad_unit layout, and adContainer is the
     * native_ad_container it is appended to.
     */
    private LinearLayout adUnitView, adContainer;

    /**
     * Builds a smart-size banner in code, starts its load and adds it to adViewRel. The listener
     * then shows adViewRel on success, or sets it to GONE on failure so it takes no space.
     */
    private void loadBannerAd() {

        final RelativeLayout adViewRel = findViewById(R.id.adViewRel);
        AdRequest myreq = AdManager.getI().myreq();
        AdView bannerAdView = new AdView(this);
        bannerAdView.setAdSize(AdSize.SMART_BANNER);
        bannerAdView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
        bannerAdView.loadAd(myreq);
        adViewRel.addView(bannerAdView);

        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adViewRel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adViewRel.setVisibility(View.GONE);
                // The library's integer error code, logged as text under the tag "error".
                Log.e("error", i+"");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

            }
        });

    }

    /**
     * Creates the native ad and starts its request; onAdLoaded is the only callback that does
     * anything, so errors leave the container empty.
     */
    private void loadNativeAd() {

        nativeAd = new NativeAd(this, "IMG_16_9_APP_INSTALL#YOUR_NATIVE_PLACEMENT_ID");
        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Stops if the field was cleared or now refers to a different ad than the one that
                // loaded, so only the current request reaches showNativeAd.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                showNativeAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        nativeAd.loadAd();
    }

    /**
     * First press sets exitPending, shows a toast and schedules a reset; a second press before the
     * reset falls through to the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (exitPending) {
            super.onBackPressed();
            return;
        }
        exitPending = true;
        Toast.makeText(LaunchScreen.this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // The Handler binds to the main looper of the calling thread, so the reset runs on the UI
        // thread after 2000 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                exitPending = false;
            }
        }, 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_start);

        // Ads are only requested when this check passes; offline, both ad containers keep whatever
        // the layout declares.
        if (AppHelper.gm_isInternetOn(LaunchScreen.this)) {


            loadNativeAd();
            loadBannerAd();


        }

        startButton = findViewById(R.id.start_btn);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LaunchScreen.this, MainActivity.class);
                // If MainActivity is already in the task, the activities above it are finished
                // before it is shown.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

    }

    /**
     * unregisterView drops any earlier view registration for this ad before a fresh ad_unit layout
     * is inflated and appended to native_ad_container.
     */
    private void showNativeAd(NativeAd nativeAd) {

        nativeAd.unregisterView();
        adContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(LaunchScreen.this);
        // With attachToRoot false, the ad_unit root itself is returned with layout params from
        // adContainer, so it can be added explicitly on the next line.
        adUnitView = (LinearLayout) inflater.inflate(R.layout.ad_unit, adContainer, false);
        adContainer.addView(adUnitView);

        // The lookup searches the whole activity layout, which at this point includes the ad_unit
        // view added above; index 0 puts the AdChoices view first.
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(LaunchScreen.this, nativeAd, true);
        adChoicesContainer.addView(adChoicesView, 0);

        AdIconView nativeAdIcon = adUnitView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adUnitView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adUnitView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adUnitView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adUnitView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adUnitView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adUnitView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the title and the call-to-action button react to clicks; the media and icon views
        // are passed separately for the SDK to render into.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(
                adUnitView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

}
