/*
 * Shows a shuffled grid of 80 animated images bundled as raw resources, and opens StyleSlider with
 * the index of the tapped cell. onCreate fills the static gifs list through gm_fillgmgif, shuffles
 * it, and hands it to GifAdapter, which loads each cell's raw resource with Glide. When AppHelper
 * reports a connection, a banner and an interstitial ad are set up. A tap may show the
 * interstitial first, in which case navigation waits for its dismiss callback and reads
 * selectedPosition. The back key and the back layout both return to MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.Solmetro.Morning.Gifcollection.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.Solmetro.Morning.Gifcollection.GifItem;
import com.Solmetro.Morning.Gifcollection.R;
import com.Solmetro.Morning.Gifcollection.StyleSlider;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import unnamed.AppHelper;

public class GifListActivity extends AppCompatActivity {
    GridView gridView;
    RelativeLayout backLayout;
    /**
     * Holds the tapped index while the interstitial is on screen, because onInterstitialDismissed
     * has no position argument of its own.
     */
    int selectedPosition;
    /**
     * Stays null when gm_isInternetOn returns false in onCreate, so every use must check for null
     * first, as the click handler does.
     */
    private InterstitialAd interstitialAd;

    private AdView adView;
    /**
     * A plain instance created with new rather than through an Intent. Only its click_out_side and
     * start_timer methods are called here, to decide whether a tap may show an ad.
     */
    MainActivity mainActivity = new MainActivity();
    /**
     * Progress overlay that the click handler shows and then hides again in the same pass, before
     * either showing the ad or navigating.
     */
    RelativeLayout pbLayout;

    /**
     * Static, so one list is shared by every instance of this activity and outlives any single
     * one. Each onCreate rebuilds it in place through gm_fillgmgif and then shuffles it, so the
     * indices passed on to StyleSlider refer to the current shuffled order.
     */
    static ArrayList<GifItem> gifs = new ArrayList<>();





    /**
     * Clears the list first so that repeated onCreate calls do not stack duplicates. It then
     * builds one GifItem per raw resource, pairing the resource id with a name equal to the
     * resource name. The items are added in resource order, b1 to b30 and then gif1 to gif50,
     * giving 80 entries in all. The local variable names do not follow that order (for example,
     * gifA is b8 and gif26 is gif1), so the add calls below are what fix the sequence.
     */
    public void gm_fillgmgif() {
        gifs.clear();
        GifItem gif = new GifItem();
        gif.setId(R.raw.b1);
        gif.setName("b1");
        GifItem gif2 = new GifItem();
        gif2.setId(R.raw.b2);
        gif2.setName("b2");
        GifItem gif3 = new GifItem();
        gif3.setId(R.raw.b3);
        gif3.setName("b3");

        GifItem gif4 = new GifItem();
        gif4.setId(R.raw.b4);
        gif4.setName("b4");

        GifItem gif5 = new GifItem();
        gif5.setId(R.raw.b5);
        gif5.setName("b5");

        GifItem gif6 = new GifItem();
        gif6.setId(R.raw.b6);
        gif6.setName("b6");

        GifItem gif7 = new GifItem();
        gif7.setId(R.raw.b7);
        gif7.setName("b7");

        GifItem gifA = new GifItem();
        gifA.setId(R.raw.b8);
        gifA.setName("b8");

        GifItem gifB = new GifItem();
        gifB.setId(R.raw.b9);
        gifB.setName("b9");

        GifItem gifC = new GifItem();
        gifC.setId(R.raw.b10);
        gifC.setName("b10");


        GifItem gifD = new GifItem();
        gifD.setId(R.raw.b11);
        gifD.setName("b11");

        GifItem gif8 = new GifItem();
        gif8.setId(R.raw.b12);
        gif8.setName("b12");

        GifItem gif9 = new GifItem();
        gif9.setId(R.raw.b13);
        gif9.setName("b13");

        GifItem gif0 = new GifItem();
        gif0.setId(R.raw.b14);
        gif0.setName("b14");
        GifItem gif10 = new GifItem();
        gif10.setId(R.raw.b15);
        gif10.setName("b15");
        GifItem gif11 = new GifItem();
        gif11.setId(R.raw.b16);
        gif11.setName("b16");
        GifItem gif12 = new GifItem();
        gif12.setId(R.raw.b17);
        gif12.setName("b17");

        GifItem gif13 = new GifItem();
        gif13.setId(R.raw.b18);
        gif13.setName("b18");

        GifItem gif14 = new GifItem();
        gif14.setId(R.raw.b19);
        gif14.setName("b19");

        GifItem gif15 = new GifItem();
        gif15.setId(R.raw.b20);
        gif15.setName("b20");


        GifItem gif16 = new GifItem();
        gif16.setId(R.raw.b21);
        gif16.setName("b21");


        GifItem gif17 = new GifItem();
        gif17.setId(R.raw.b22);
        gif17.setName("b22");

        GifItem gif18 = new GifItem();
        gif18.setId(R.raw.b23);
        gif18.setName("b23");


        GifItem gif19 = new GifItem();
        gif19.setId(R.raw.b24);
        gif19.setName("b24");


        GifItem gif20 = new GifItem();
        gif20.setId(R.raw.b25);
        gif20.setName("b25");

        GifItem gif21 = new GifItem();
        gif21.setId(R.raw.b26);
        gif21.setName("b26");


        GifItem gif22 = new GifItem();
        gif22.setId(R.raw.b27);
        gif22.setName("b27");


        GifItem gif23 = new GifItem();
        gif23.setId(R.raw.b28);
        gif23.setName("b28");


        GifItem gif24 = new GifItem();
        gif24.setId(R.raw.b29);
        gif24.setName("b29");

        GifItem gif25 = new GifItem();
        gif25.setId(R.raw.b30);
        gif25.setName("b30");


        GifItem gif26 = new GifItem();
        gif26.setId(R.raw.gif1);
        gif26.setName("gif1");

        GifItem gif27 = new GifItem();
        gif27.setId(R.raw.gif2);
        gif27.setName("gif2");

        GifItem gif28 = new GifItem();
        gif28.setId(R.raw.gif3);
        gif28.setName("gif3");

        GifItem gif29 = new GifItem();
        gif29.setId(R.raw.gif4);
        gif29.setName("gif4");


        GifItem gif30 = new GifItem();
        gif30.setId(R.raw.gif5);
        gif30.setName("gif5");


        GifItem gif31 = new GifItem();
        gif31.setId(R.raw.gif6);
        gif31.setName("gif6");


        GifItem gif32 = new GifItem();
        gif32.setId(R.raw.gif7);
        gif32.setName("gif7");

        GifItem gif33 = new GifItem();
        gif33.setId(R.raw.gif8);
        gif33.setName("gif8");
        GifItem gif34 = new GifItem();
        gif34.setId(R.raw.gif9);
        gif34.setName("gif9");


        GifItem gif35 = new GifItem();
        gif35.setId(R.raw.gif10);
        gif35.setName("gif10");

        GifItem gif36 = new GifItem();
        gif36.setId(R.raw.gif11);
        gif36.setName("gif11");

        GifItem gif37 = new GifItem();
        gif37.setId(R.raw.gif12);
        gif37.setName("gif12");

        GifItem gif38 = new GifItem();
        gif38.setId(R.raw.gif13);
        gif38.setName("gif13");


        GifItem gif39 = new GifItem();
        gif39.setId(R.raw.gif14);
        gif39.setName("gif14");


        GifItem gif40 = new GifItem();
        gif40.setId(R.raw.gif15);
        gif40.setName("gif15");

        GifItem gif41 = new GifItem();
        gif41.setId(R.raw.gif16);
        gif41.setName("gif16");


        GifItem gif42 = new GifItem();
        gif42.setId(R.raw.gif17);
        gif42.setName("gif17");


        GifItem gif43 = new GifItem();
        gif43.setId(R.raw.gif18);
        gif43.setName("gif18");


        GifItem gif44 = new GifItem();
        gif44.setId(R.raw.gif19);
        gif44.setName("gif19");

        GifItem gif45 = new GifItem();
        gif45.setId(R.raw.gif20);
        gif45.setName("gif20");


        GifItem gif46 = new GifItem();
        gif46.setId(R.raw.gif21);
        gif46.setName("gif21");

        GifItem gif47 = new GifItem();
        gif47.setId(R.raw.gif22);
        gif47.setName("gif22");


        GifItem gif48 = new GifItem();
        gif48.setId(R.raw.gif23);
        gif48.setName("gif23");


        GifItem gif49 = new GifItem();
        gif49.setId(R.raw.gif24);
        gif49.setName("gif24");


        GifItem gif50 = new GifItem();
        gif50.setId(R.raw.gif25);
        gif50.setName("gif25");


        GifItem gif51 = new GifItem();
        gif51.setId(R.raw.gif26);
        gif51.setName("gif26");


        GifItem gif52 = new GifItem();
        gif52.setId(R.raw.gif27);
        gif52.setName("gif27");

        GifItem gif53 = new GifItem();
        gif53.setId(R.raw.gif28);
        gif53.setName("gif28");


        GifItem gif54 = new GifItem();
        gif54.setId(R.raw.gif29);
        gif54.setName("gif29");


        GifItem gif55 = new GifItem();
        gif55.setId(R.raw.gif30);
        gif55.setName("gif30");


        GifItem gif56 = new GifItem();
        gif56.setId(R.raw.gif31);
        gif56.setName("gif31");

        GifItem gif57 = new GifItem();
        gif57.setId(R.raw.gif32);
        gif57.setName("gif32");


        GifItem gif58 = new GifItem();
        gif58.setId(R.raw.gif33);
        gif58.setName("gif33");


        GifItem gif59 = new GifItem();
        gif59.setId(R.raw.gif34);
        gif59.setName("gif34");


        GifItem gif60 = new GifItem();
        gif60.setId(R.raw.gif35);
        gif60.setName("gif35");

        GifItem gif61 = new GifItem();
        gif61.setId(R.raw.gif36);
        gif61.setName("gif36");


        GifItem gif62 = new GifItem();
        gif62.setId(R.raw.gif37);
        gif62.setName("gif37");


        GifItem gif63 = new GifItem();
        gif63.setId(R.raw.gif38);
        gif63.setName("gif38");


        GifItem gif64 = new GifItem();
        gif64.setId(R.raw.gif39);
        gif64.setName("gif39");
        GifItem gif65 = new GifItem();
        gif65.setId(R.raw.gif40);
        gif65.setName("gif40");


        GifItem gif66 = new GifItem();
        gif66.setId(R.raw.gif41);
        gif66.setName("gif41");

        GifItem gif67 = new GifItem();
        gif67.setId(R.raw.gif42);
        gif67.setName("gif42");


        GifItem gif68 = new GifItem();
        gif68.setId(R.raw.gif43);
        gif68.setName("gif43");


        GifItem gif69 = new GifItem();
        gif69.setId(R.raw.gif44);
        gif69.setName("gif44");


        GifItem gif70 = new GifItem();
        gif70.setId(R.raw.gif45);
        gif70.setName("gif45");

        GifItem gif71 = new GifItem();
        gif71.setId(R.raw.gif46);
        gif71.setName("gif46");
        GifItem gif72 = new GifItem();
        gif72.setId(R.raw.gif47);
        gif72.setName("gif47");


        GifItem gif73 = new GifItem();
        gif73.setId(R.raw.gif48);
        gif73.setName("gif48");


        GifItem gif74 = new GifItem();
        gif74.setId(R.raw.gif49);
        gif74.setName("gif49");


        GifItem gif75 = new GifItem();
        gif75.setId(R.raw.gif50);
        gif75.setName("gif50");


        // The add order here is the order of the list before shuffling. Every item created above
        // is added exactly once.
        gifs.add(gif);
        gifs.add(gif2);
        gifs.add(gif3);
        gifs.add(gif4);
        gifs.add(gif5);
        gifs.add(gif6);
        gifs.add(gif7);
        gifs.add(gifA);
        gifs.add(gifB);
        gifs.add(gifC);
        gifs.add(gifD);
        gifs.add(gif8);
        gifs.add(gif9);
        gifs.add(gif0);
        gifs.add(gif10);
        gifs.add(gif11);
        gifs.add(gif12);
        gifs.add(gif13);
        gifs.add(gif14);
        gifs.add(gif15);
        gifs.add(gif16);
        gifs.add(gif17);
        gifs.add(gif18);
        gifs.add(gif19);
        gifs.add(gif20);
        gifs.add(gif21);
        gifs.add(gif22);
        gifs.add(gif23);
        gifs.add(gif24);
        gifs.add(gif25);
        gifs.add(gif26);
        gifs.add(gif27);
        gifs.add(gif28);
        gifs.add(gif29);
        gifs.add(gif30);
        gifs.add(gif31);
        gifs.add(gif32);
        gifs.add(gif33);
        gifs.add(gif34);
        gifs.add(gif35);
        gifs.add(gif36);
        gifs.add(gif37);
        gifs.add(gif38);
        gifs.add(gif39);
        gifs.add(gif40);
        gifs.add(gif41);
        gifs.add(gif42);
        gifs.add(gif43);
        gifs.add(gif44);
        gifs.add(gif45);
        gifs.add(gif46);
        gifs.add(gif47);
        gifs.add(gif48);
        gifs.add(gif49);
        gifs.add(gif50);
        gifs.add(gif51);
        gifs.add(gif52);
        gifs.add(gif53);
        gifs.add(gif54);
        gifs.add(gif55);
        gifs.add(gif56);
        gifs.add(gif57);
        gifs.add(gif58);
        gifs.add(gif59);
        gifs.add(gif60);
        gifs.add(gif61);
        gifs.add(gif62);
        gifs.add(gif63);
        gifs.add(gif64);
        gifs.add(gif65);
        gifs.add(gif66);
        gifs.add(gif67);
        gifs.add(gif68);
        gifs.add(gif69);
        gifs.add(gif70);
        gifs.add(gif71);
        gifs.add(gif72);
        gifs.add(gif73);
        gifs.add(gif74);
        gifs.add(gif75);
    }

    /**
     * Returns the shared static list itself, not a copy, so callers see later clears and shuffles.
     */
    public ArrayList<GifItem> gm_getallgif() {

        return gifs;
    }

    /**
     * Does not call super, so the default back behaviour of finishing this activity never runs.
     * Instead it starts MainActivity with CLEAR_TOP, which removes the activities above an
     * existing MainActivity in the task, this one included. The System.gc call is only a request
     * to the runtime.
     */
    @Override
    public void onBackPressed() {
        Intent gm_intent = new  Intent(GifListActivity.this, MainActivity.class);
        gm_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(gm_intent);
        System.gc();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply gv_wallpaper, rl_back, rl_pb and adViewContainer, because all
        // four are looked up without null checks.
        setContentView(R.layout.list_slider);

        gridView = findViewById(R.id.gv_wallpaper);
        backLayout = findViewById(R.id.rl_back);
        pbLayout = findViewById(R.id.rl_pb);

        // Ads are created only when a connection is reported. Without one, adView and
        // interstitialAd stay null and taps go straight to StyleSlider.
        if (AppHelper.gm_isInternetOn(this)) {
            RelativeLayout adViewHolder = findViewById(R.id.adViewContainer);
            adView = new AdView(this, "IMG_16_9_APP_INSTALL#YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            // Add the ad view to your activity layout
            adViewHolder.addView(adView);

            // Request an ad
            adView.loadAd();

            // The listener must be set before the first loadAd so that the dismiss callback is in
            // place whenever show is later called.
            interstitialAd = new InterstitialAd(GifListActivity.this, "IMG_16_9_APP_INSTALL#YOUR_INTERSTITIAL_PLACEMENT_ID");
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                // Runs the navigation that the click handler deferred, using the stored
                // selectedPosition. It then requests a new ad so that a later tap can show one
                // again, because a shown interstitial is not reused.
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    mainActivity.start_timer();
                    Intent gm_intent = new Intent(GifListActivity.this, StyleSlider.class);
                    gm_intent.putExtra("position", selectedPosition);
                    Log.e("position", String.valueOf(selectedPosition));
                    startActivity(gm_intent);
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
            });
            // Starts loading early; isAdLoaded in the click handler stays false until this
            // finishes, and until then taps take the non-ad branch.
            interstitialAd.loadAd();
        }
        // The list must be filled before shuffling and before the adapter is created, since
        // GifAdapter keeps a reference to this same list.
        gm_fillgmgif();
        // Seeding with nanoTime gives a different order on each onCreate. Grid positions, and the
        // position extra sent on a tap, follow this shuffled order.
        Collections.shuffle(gifs, new Random(System.nanoTime()));


        gm_getallgif();

        gridView.setAdapter(new GifAdapter(this, gifs));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // When click_out_side returns true, the tap may show an interstitial and also
                // triggers start_timer. When it returns false, StyleSlider opens at once, with no
                // ad and no timer call.
                if(mainActivity.click_out_side()){
                    pbLayout.setVisibility(View.VISIBLE);
                    // Saved before show() because show only returns control here, and the actual
                    // navigation happens later in onInterstitialDismissed.
                    selectedPosition=position;
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        pbLayout.setVisibility(View.GONE);
                            // No Intent is started in this branch; StyleSlider is opened from the
                            // dismiss callback once the user closes the ad.
                            interstitialAd.show();


                    } else {
                        // Reached when there is no connection (interstitialAd is null) or the ad
                        // has not finished loading. It navigates directly with the tapped
                        // position.
                        pbLayout.setVisibility(View.GONE);
                        mainActivity.start_timer();
                        Intent gm_intent = new Intent(GifListActivity.this, StyleSlider.class);
                        gm_intent.putExtra("position", position);
                        Log.e("position", String.valueOf(position));
                        startActivity(gm_intent);

                    }

                } else {
                    Intent gm_intent = new Intent(GifListActivity.this, StyleSlider.class);
                    gm_intent.putExtra("position", position);
                    Log.e("position", String.valueOf(position));
                    startActivity(gm_intent);
                }




            }
        });
        // Does the same as onBackPressed, so the on-screen back control and the system back key
        // behave identically.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gm_intent = new  Intent(GifListActivity.this, MainActivity.class);
                gm_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(gm_intent);
                System.gc();
            }
        });

    }
    /**
     * Backs the grid with the list passed to its constructor. Each cell is an ImageView filled by
     * Glide from the item's raw resource id.
     */
    public class GifAdapter extends BaseAdapter implements View.OnClickListener {

        private Activity activity;
        /**
         * Same list object as the activity's static gifs, so a later shuffle or refill changes
         * what this adapter shows.
         */
        private ArrayList<GifItem> gifs;
        private LayoutInflater inflater = null;
        public Resources res;


        public GifAdapter(Activity a, ArrayList<GifItem> gifs) {
            activity = a;
            this.gifs = gifs;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Reports one cell when the list is empty. getView then skips the image load, so an empty
         * list shows a single blank cell instead of an empty grid.
         */
        public int getCount() {
            if (gifs.size() <= 0)
                return 1;
            return gifs.size();
        }

        public Object getItem(int position) {
            return gifs.get(position);
        }

        public long getItemId(int position) {
            // The position doubles as the id, so ids are stable only until the list is shuffled
            // again.
            return position;
        }


        @Override
        public void onClick(View view) {

            // Only logs; no view in this class is given this adapter as its click listener, and
            // taps are handled by the grid's item listener in onCreate.
            Log.v("CustomAdapter", "=====Row button clicked=====");
        }


        /****
         * Called for each grid cell; creates or reuses the cell view
         ****/
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled cell when the grid offers one, so inflation and findViewById
            // happen only for new cells. A reused cell's holder is read back from its tag.
            View vi = convertView;
            ViewHolder holder;

            if (convertView == null) {

                /****** Inflate ui_style_gridview.xml for each cell *******/
                vi = inflater.inflate(R.layout.ui_style_gridview, null);

                /****** View Holder Object to contain ui_style_gridview.xml elements ******/

                holder = new ViewHolder();

                // Cached in the holder so that later binds of a recycled cell skip the lookup.
                holder.image = vi.findViewById(R.id.iv_wallpaper_grid);

                /************ Store holder on the view ************/
                vi.setTag(holder);
            } else
                holder = (ViewHolder) vi.getTag();

            // Guards the empty-list case, in which getCount still reports one cell. Glide tied to
            // this activity loads the raw resource id into the cell, and calling into() on a
            // recycled ImageView replaces the request left over from its previous position.
            if (gifs.size() > 0) {
                /************ Get Model object from Data set *************/

                /************ Set Model values in Holder elements ***********/
                Glide.with(GifListActivity.this).load(gifs.get(position).getId ()).into(holder.image);

            }
            return vi;
        }


        /********* Create a holder Class to contain inflated xml file elements *********/
        public class ViewHolder {
            /**
             * The only view each cell needs; it is set once at inflation and reused on every later
             * bind of that cell.
             */
            public ImageView image;
        }
    }


}
