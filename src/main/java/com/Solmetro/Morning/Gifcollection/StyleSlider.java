/*
 * Shows a swipeable pager of GIF items and lets the user set the current one as wallpaper, save it
 * to external storage or share it. onCreate wires everything: it reads the start position from the
 * launching intent, fetches the list from a GifListActivity instance, and mirrors the selected
 * page into a hidden ImageView whose bitmap feeds both wallpaper and save. Wallpaper and save
 * first record a pendingAction code and show an interstitial if one is loaded; the dismiss
 * callback then runs the recorded action, and otherwise it runs at once. Share and next go through
 * AppHelper's full-screen ad callback when online.
 */
package com.Solmetro.Morning.Gifcollection;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.Solmetro.Morning.Gifcollection.activities.GifListActivity;
import com.Solmetro.Morning.Gifcollection.activities.MainActivity;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.AppHelper;
import unnamed.SliderPageTransformer;

public class StyleSlider extends AppCompatActivity {
    RelativeLayout backButton, nextButton, previousButton, setWallButton, downloadButton;
    RelativeLayout shareButton;
    ViewPager viewPager;

    ArrayList<GifItem> gifItems = new ArrayList<>();

    /**
     * Counts page selections; onPageSelected resets it to 0 only after it calls start_timer.
     */
    int slideCounter=0;

    DisplayMetrics displayMetrics;
    /**
     * pendingAction 1 means set wallpaper and 2 means save; onInterstitialDismissed reads it once
     * the ad closes.
     */
    int screenWidth, screenHeight, pendingAction;
    WallpaperManager wallpaperManager;
    /**
     * Bitmap of the hidden ImageView's drawable, refreshed on each page selection; SetBitmapSize
     * stretches it into scaledBitmap.
     */
    Bitmap currentBitmap;
    ImageView sourceImage;
    BitmapDrawable currentDrawable;
    Bitmap scaledBitmap;
    /**
     * Plain instances whose start_timer, click_out_side and gm_getallgif methods are the only
     * members this screen uses.
     */
    MainActivity mainActivity = new MainActivity();
    GifListActivity gifListActivity = new GifListActivity();

    /**
     * Sent with the permission request and matched again in onRequestPermissionsResult.
     */
    int permissionRequestCode = 23;

    /**
     * Both stay null when onCreate finds no internet connection; the click handlers test
     * interstitialAd for null before showing it.
     */
    private InterstitialAd interstitialAd;
    private AdView adView;

    /**
     * Page index used by share; set from the intent extra, then updated by onPageScrolled.
     */
    int currentPosition=0;

    /**
     * Returns true only when both write-storage and phone-state permissions are granted.
     */
    private boolean checkPermissions()
    {
        int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int phoneStatePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        return storagePermission == PackageManager.PERMISSION_GRANTED && phoneStatePermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for read storage, write storage and phone state under permissionRequestCode; the answer
     * arrives asynchronously in onRequestPermissionsResult, and onCreate carries on without
     * waiting for it.
     */
    private void requestPermissions()
    {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE))
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, permissionRequestCode);
        }
        else
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, permissionRequestCode);
        }
    }

    /**
     * Caches the default display's size in pixels; both values feed SetBitmapSize and
     * suggestDesiredDimensions.
     */
    public void GetScreenWidthHeight(){
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        screenHeight = displayMetrics.heightPixels;
    }

    /**
     * Stretches currentBitmap to exactly the screen size, ignoring aspect ratio and without
     * filtering: on a 1080x1920 screen a 500x500 image becomes 1080x1920. GetScreenWidthHeight
     * must run first, since with sizes of 0 createScaledBitmap throws.
     */
    public void SetBitmapSize(){
        scaledBitmap = Bitmap.createScaledBitmap(currentBitmap,screenWidth,screenHeight,false);
    }

    /**
     * Does not call super; it relaunches GifListActivity with FLAG_ACTIVITY_CLEAR_TOP, which, when
     * that activity is already in the task, finishes every activity above it, this one included.
     */
    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent(StyleSlider.this,GifListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_slider_style);

        backButton = findViewById(R.id.rl_back);
        previousButton = findViewById(R.id.previous);
        nextButton = findViewById(R.id.next);
        setWallButton = findViewById(R.id.setwall);
        viewPager = findViewById(R.id.wallpager);
        shareButton = findViewById(R.id.rl_share_wall);
        downloadButton = findViewById(R.id.rl_download_wall);
        // Hidden image view that holds the current item's drawable; its bitmap is the source for
        // wallpaper and save.
        sourceImage = findViewById(R.id.iv_gone);
        RelativeLayout rl_pb = findViewById(R.id.rl_pb);


        // Ads are built only when online; offline, adView and interstitialAd stay null, and
        // wallpaper and save then run immediately.
        if(AppHelper.gm_isInternetOn(this)){
            RelativeLayout adViewContainer = findViewById(R.id.adViewContainer);
            adView = new AdView(this, "IMG_16_9_APP_INSTALL#YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            adViewContainer.addView(adView);
            adView.loadAd();

            interstitialAd = new InterstitialAd(StyleSlider.this, "IMG_16_9_APP_INSTALL#YOUR_INTERSTITIAL_PLACEMENT_ID");
            // Set the ad listener
            interstitialAd.setAdListener(new InterstitialAdListener() {

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                }

                // Runs the action recorded by the button that showed the ad, then preloads another
                // interstitial so a later tap can show one again.
                @Override
                public void onInterstitialDismissed(Ad ad) {

                    // Same steps as the wallpaper button's no-ad branch: measure the screen,
                    // stretch the bitmap, set it, then pass the desired size to the wallpaper
                    // manager.
                    if(pendingAction==1) {
                        GetScreenWidthHeight();
                        SetBitmapSize();
                        try {
                            wallpaperManager.setBitmap(scaledBitmap);
                            wallpaperManager.suggestDesiredDimensions(screenWidth, screenHeight);
                            Toast.makeText(StyleSlider.this, "Image Set Successfully..", Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Same save sequence as the download button's no-ad branch.
                    if(pendingAction==2){
                        mainActivity.start_timer();

                        // The timestamp has one-second resolution, so two saves in the same second
                        // share a file name and the later write replaces the file.
                        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                                .format(new Date());

                        try {
                            sourceImage.setDrawingCacheEnabled(true);
                            Bitmap b = ((BitmapDrawable) sourceImage.getDrawable()).getBitmap();
                            // Saves into a folder named after the app string at the external
                            // storage root; mkdirs returns false without error when the folder
                            // already exists.
                            File dest = new File(Environment.getExternalStorageDirectory() + File.separator+getString(R.string.app_name)+File.separator);
                            dest.mkdirs();
                            File file = new File(dest, "IMG" +timeStamp + ".jpg");
                            Uri.fromFile(file);
                            OutputStream fOut = new FileOutputStream(file);

                            try {

                                b.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                                fOut.flush();
                                fOut.close();

                                Toast.makeText(StyleSlider.this, "Image Saved", Toast.LENGTH_SHORT).show();

                            } catch (Exception e) {
                                Toast.makeText(StyleSlider.this, "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();

                            }

                        }catch (Exception e) {
                            Toast.makeText(StyleSlider.this, "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();

                        }

                        interstitialAd.loadAd();

                    }

                    interstitialAd.loadAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });
            // Starts loading the first interstitial; isAdLoaded stays false until that finishes,
            // so early taps take the direct path.
            interstitialAd.loadAd();

        }

        // The launching intent must carry extras: getExtras() returns null otherwise, and the
        // position read below then fails.
        Bundle bundle = getIntent().getExtras();

        // The request does not block, so the rest of onCreate runs before the user answers.
        if(!checkPermissions()) {
            requestPermissions();
        }

        // Falls back to 0 when the extra is absent.
        currentPosition = bundle.getInt("position", 0);

        Log.e("position",String.valueOf(currentPosition));

        gifItems.clear();

        // The adapter below keeps a reference to this same list, so both work on one set of items.
        gifItems = gifListActivity.gm_getallgif();

        viewPager.setAdapter(new SliderAdapter(this, gifItems));
        viewPager.setPageTransformer(true, new SliderPageTransformer());
        viewPager.setCurrentItem(currentPosition);

        // Fills the hidden view for the start page, so wallpaper and save have a bitmap before any
        // swipe; the cast below needs the resource to decode to a BitmapDrawable.
        sourceImage.setImageResource(gifItems.get(currentPosition).getId());

        wallpaperManager = WallpaperManager.getInstance(getApplicationContext());

        currentDrawable = (BitmapDrawable) sourceImage.getDrawable();
        currentBitmap = currentDrawable.getBitmap();

        // Same navigation as onBackPressed, followed by a garbage-collection hint.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StyleSlider.this,GifListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                System.gc();
            }
        });

        // When online, the page advances only once AppHelper's ad callback fires. ViewPager clamps
        // the index, so on the last page adding 1 leaves it in place.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(AppHelper.gm_isInternetOn(StyleSlider.this)){
                    AppHelper.getInstance().gm_fullad_dis(StyleSlider.this, new AppHelper.AdCloseCallback() {
                        @Override
                        public void callbackCall() {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        }
                    });
                }else{
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        });

        // At page 0 the index -1 is clamped back to 0.
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // position is the leftmost page visible during the scroll, so currentPosition
                // follows a drag as it happens.
                currentPosition=position;
            }

            @Override
            public void onPageSelected(int position) {

                // Keeps the hidden view and currentBitmap in step with the selected page; any
                // exception, such as a drawable that is not a BitmapDrawable, is logged and the
                // page change still goes ahead.
                try {
                    sourceImage.setImageResource(gifItems.get(position).getId());

                    currentDrawable = (BitmapDrawable) sourceImage.getDrawable();
                    currentBitmap = currentDrawable.getBitmap();

                    boolean isStopTime = mainActivity.click_out_side();

                    // start_timer fires when this is the second counted selection and
                    // click_out_side() returned true; counting then restarts from zero.
                    slideCounter++;
                    if (slideCounter == 2 && isStopTime) {
                        mainActivity.start_timer();
                        slideCounter=0;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The button disables itself before sharing so repeated taps start no second copy;
        // onResume or a failed copy turns it back on. The name of the item at currentPosition
        // selects the raw resource.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppHelper.gm_isInternetOn(StyleSlider.this)){
                    AppHelper.getInstance().gm_fullad_dis(StyleSlider.this, new AppHelper.AdCloseCallback() {
                        @Override
                        public void callbackCall() {
                            mainActivity.start_timer();

                            shareButton.setEnabled(false);

                            shareGif(gifItems.get(currentPosition).getName());
                        }
                    });
                }else{
                    mainActivity.start_timer();

                    shareButton.setEnabled(false);

                    shareGif(gifItems.get(currentPosition).getName());
                }
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Records 2 so the dismiss callback saves; without a loaded ad the save runs here
                // directly.
                pendingAction=2;

                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }else {

                    mainActivity.start_timer();

                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                            .format(new Date());

                    try {
                        sourceImage.setDrawingCacheEnabled(true);
                        // Takes the bitmap straight from the hidden image view, which
                        // onPageSelected keeps on the current page.
                        Bitmap b = ((BitmapDrawable) sourceImage.getDrawable()).getBitmap();
                        File dest = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator);
                        dest.mkdirs();
                        File file = new File(dest, "IMG" + timeStamp + ".jpg");
                        Uri.fromFile(file);
                        OutputStream fOut = new FileOutputStream(file);

                        try {

                            b.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                            fOut.flush();
                            fOut.close();

                            Toast.makeText(StyleSlider.this, "Image Saved", Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                            Toast.makeText(StyleSlider.this, "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();

                        }

                    } catch (Exception e) {
                        Toast.makeText(StyleSlider.this, "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();

                    }
                }

            }
        });



        setWallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Records 1 so the dismiss callback sets the wallpaper; without a loaded ad it is
                // set here directly. Each tap measures the screen again before stretching.
                pendingAction=1;

                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }else {

                    GetScreenWidthHeight();
                    SetBitmapSize();
                    try {
                        // setBitmap can throw IOException, which is only logged, so no toast
                        // appears in that case.
                        wallpaperManager.setBitmap(scaledBitmap);
                        wallpaperManager.suggestDesiredDimensions(screenWidth, screenHeight);
                        Toast.makeText(StyleSlider.this, "Image Set Successfully..", Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode == permissionRequestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            // Permission granted; nothing further depends on it here.
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Turns share back on when the user returns from the chooser; this also runs right after
        // onCreate.
        shareButton.setEnabled(true);
    }

    // Copies the raw GIF resource to external storage and opens a share chooser for it.
    private void shareGif(String wallName)
    {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Written at the external storage root, named IMG plus a one-second timestamp and .gif.
        File dest = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "IMG" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".gif");

        InputStream in;
        FileOutputStream out;
        try {

            // The buffer holds 512000 bytes. read returns how many bytes it filled, and only that
            // many are written, until -1 marks the end of the resource.
            byte[] buff = new byte[1024*500];
            in = getResources().openRawResource(getResources().getIdentifier(wallName, "raw", getPackageName()));
            out = new FileOutputStream(dest);

            int gifBinaryData = 0;

            while ((gifBinaryData = in.read(buff)) != -1) {
                out.write(buff, 0, gifBinaryData);
            }

            out.close();
            in.close();

        } catch (IOException e) {
            // On any failure the button is turned back on and no share intent is sent.
            shareButton.setEnabled(true);
            Toast.makeText(StyleSlider.this, "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
            return;
        } catch (Exception e) {
            shareButton.setEnabled(true);
            Toast.makeText(StyleSlider.this, "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Reached only after a complete copy; the chooser lets the user pick the receiving app.
        Intent waIntent = new Intent(Intent.ACTION_SEND);
        waIntent.setType("image/gif");
        waIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(dest));
        startActivity(Intent.createChooser(waIntent, "Sharing image.."));
    }

    /**
     * Inflates one loader_slider page per position and loads the item's resource id into it with
     * Glide. The inflated root is also the page key, so destroyItem and isViewFromObject cast it
     * to RelativeLayout, and that layout's root must be one.
     */
    public class SliderAdapter extends PagerAdapter
    {
        Context context;
        private ArrayList<GifItem> items;
        private LayoutInflater inflater = null;
        public Resources res;

        public SliderAdapter(Activity activity, ArrayList<GifItem> items)
        {
            this.context = activity;
            this.items = items;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((RelativeLayout) object);
        }

        @Override
        public int getCount() {
            // Reports at least one page, even when the list is empty.
            return items.size() > 0 ? items.size() : 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final View vi = inflater.inflate(R.layout.loader_slider, container, false);

            ImageView wallpaper = vi.findViewById(R.id.wallpaper_full_pager);

            // Glide loads the resource id asynchronously into the page's ImageView, tied to this
            // activity's lifecycle.
            Glide.with(StyleSlider.this)
                    .load(items.get(position).getId())
                    .into(wallpaper);

            container.addView(vi);

            return vi;
        }

        @Override
        public boolean isViewFromObject(View v, Object obj)
        {
            // Identity comparison: a page matches only the exact view that instantiateItem
            // returned for it.
            return v == (RelativeLayout) obj;
        }
    }


}
