/*
 * Wraps Google Mobile Ads and StartApp banners behind flag checks. Each constructor stores a
 * context, sets isOk and builds one test-device ad request, and the constructor chosen decides
 * which flags gate later calls. An interstitial is either built by a load call into the shared
 * interstitialAd field and later shown by a show call only if it has finished loading, or loaded
 * and shown in one step. Banners are added to adContainer or to a passed layout. The static
 * native-ad loaders share one current ad and one retry counter, and fill an inflated layout
 * through populateUnifiedNativeAdView.
 */
package evdenix.mindactivation.generalknowledge.smartquiz.Tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.startapp.android.publish.ads.banner.Banner;

import java.util.List;

import evdenix.mindactivation.generalknowledge.smartquiz.R;

public class UtilityAdClass {
    /**
     * Built once by each constructor with the test device from R.string.gTest, then reused by
     * every interstitial load; the banner methods build their own request instead.
     */
    public AdRequest mAdRequest = null;
    public Context context;
    /**
     * These flags gate the instance methods. isOk is set by every constructor, and isBannerOk only
     * by the one that also takes adContainer. isGoogle and isPageIndex are forced true only by the
     * single-argument constructor.
     */
    public boolean isOk = false, isBannerOk = false, isPageIndex = false, isGoogle = false;

    /**
     * Holds the most recently created interstitial. Each load call replaces it, so a show call
     * acts on whichever load ran last.
     */
    public InterstitialAd interstitialAd = null;


    public com.facebook.ads.AdView fbAdView;

    public void loadInterstitial(String adUnitId, String otherAdUnitId) { //Google Interstitial Ad
        // Proceeds only when isOk, a network connection, isGoogle and isPageIndex all hold.
        // Loading is asynchronous, so a show call made right after may find the ad not yet loaded.
        if (isOk && isOnline() && isGoogle && isPageIndex) {
            interstitialAd = new InterstitialAd(context);


            interstitialAd.setAdUnitId(adUnitId);
            interstitialAd.loadAd(mAdRequest);
        }
    }

    public void loadGoogleInterstitial(String adUnitId) { // Google
        // Unlike loadInterstitial, this ignores isGoogle and isPageIndex and checks only isOk and
        // connectivity.
        if (isOk && isOnline()) {
            interstitialAd = new InterstitialAd(context);

            interstitialAd.setAdUnitId(adUnitId);
            interstitialAd.loadAd(mAdRequest);
        }
    }

    public void loadFBInterstitial(String adUnitId) { // Facebook
        if (isOk && isOnline()) {

        }
    }

    public void showInterstitial() {  //Google
        // Set before any check, so Glob.isBack becomes true even when no ad is shown.
        Glob.isBack = true;
        if (isOk && isOnline() && isGoogle && isPageIndex) {
            // An ad that is still loading or was never requested is skipped, not queued; nothing
            // shows it later.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    public void showGoogleInterstitial() { // Google
        if (isOk && isOnline()) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    public void showFBInterstitial() { // Facebook
        if (isOk && isOnline()) {
        }
    }

    public void fullDisplayInterstitial(String adUnitId, String otherAdUnitId) {
        if (isOk && isOnline() && isGoogle && isPageIndex) {
            // Builds a fresh interstitial rather than reusing one already loaded, so each call
            // costs a new request.
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(adUnitId);
            // The ad is shown once its load finishes.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    interstitialAd.show();
                }
            });
            interstitialAd.loadAd(mAdRequest);
        }
    }


    public RelativeLayout adContainer;
    public AdView adView;


    /**
     * isGoogle picks the network: a smart-size Google AdView for the given unit, or otherwise a
     * StartApp Banner. Each call appends another view, so calling it twice leaves two banners in
     * adContainer.
     */
    public void showBanner(String adUnitId, String otherAdUnitId) { // Google Banner Ad
        // isBannerOk is true only after the constructor that also stores adContainer, so the
        // container is set here unless the public fields are changed elsewhere.
        if (isBannerOk && isOnline()) {
            if (isGoogle) {
                adView = new AdView(context);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId(adUnitId);
                adContainer.addView(adView);
                // The view is attached before loadAd, and the request is built anew rather than
                // reusing mAdRequest.
                adView.loadAd(new AdRequest.Builder().addTestDevice(context.getString(R.string.gTest)).build());
            }

            else {
                // StartApp banner ad

                Banner banner= new Banner(context);
                adContainer.addView(banner);

            }
        }
    }

    public void showGoogleBanner(String adUnitId) {

        if (isBannerOk && isOnline()) {
            adView = new AdView(context);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(adUnitId);
            adContainer.addView(adView);
            adView.loadAd(new AdRequest.Builder().addTestDevice(context.getString(R.string.gTest)).build());
        }
    }

    public void showGoogleBannerDialog(String adUnitId, RelativeLayout layout) {

        // Checks only connectivity, not isOk or isBannerOk, because it targets the caller's layout
        // instead of adContainer; this makes it usable with any constructor.
        if (isOnline()) {
            adView = new AdView(context);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(adUnitId);
            layout.addView(adView);
            adView.loadAd(new AdRequest.Builder().addTestDevice(context.getString(R.string.gTest)).build());
        }
    }

    public void showFBBanner(String adUnitId) {
        // Adds a StartApp Banner under the same guard as showGoogleBanner.
        if (isBannerOk && isOnline()) {
            // StartApp banner ad


            Banner banner= new Banner(context);
            adContainer.addView(banner);


        }
    }

    /**
     * Turns on every interstitial flag but leaves isBannerOk false and adContainer null. With this
     * constructor, every banner method except showGoogleBannerDialog does nothing.
     */
    public UtilityAdClass(final Context context) {


        this.context = context;
        isGoogle = true;
        isPageIndex = true;

        isOk = true;
        mAdRequest = new AdRequest.Builder()
                .addTestDevice(context.getString(R.string.gTest))
                .build();
    }


    /**
     * The only constructor that enables banners into adContainer.
     */
    public UtilityAdClass(final Context context, boolean isGoogle, boolean isPageIndex, RelativeLayout adContainer) {


        this.context = context;
        this.isGoogle = isGoogle;
        this.isPageIndex = isPageIndex;
        this.adContainer = adContainer;
        isBannerOk = true;
        isOk = true;
        mAdRequest = new AdRequest.Builder()
                .addTestDevice(context.getString(R.string.gTest))
                .build();

    }

    /**
     * Enables interstitials only; isBannerOk stays false.
     */
    public UtilityAdClass(final Context context, boolean isGoogle, boolean isPageIndex) {


        this.context = context;
        this.isGoogle = isGoogle;
        this.isPageIndex = isPageIndex;
        isOk = true;
        mAdRequest = new AdRequest.Builder()
                .addTestDevice(context.getString(R.string.gTest))
                .build();

    }


    @SuppressLint("MissingPermission")
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which short-circuits
        // to false before the second call.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }


    public static String TAG = "Ads_aa";

    /**
     * Static, so the last native ad from either loader is shared: a load by one loader destroys
     * the ad the other is showing.
     */
    public static UnifiedNativeAd nativeAd;
    /**
     * Retry counter shared by both native loaders. 1 is the fresh state, and a successful load
     * resets it to 1.
     */
    public static int miAdNumber = 1;

    public static void loadNativeAd(final Context mContext, final FrameLayout adContainer) {
        AdLoader.Builder builder = new AdLoader.Builder(mContext, mContext.getString(R.string.gNative));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Destroy the previously shown ad before replacing it.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;
                // The cast requires mContext to be an Activity; any other Context throws a
                // ClassCastException when an ad arrives.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) ((Activity) mContext).getLayoutInflater().inflate(R.layout.layout_nativead, null);
                populateUnifiedNativeAdView(unifiedNativeAd, adView);
                // Clears the container first, so repeated loads replace the old view rather than
                // stacking.
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }

        });

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Log the failure and retry.
                Log.i(TAG, "on Native AdFailedToLoad: " + miAdNumber + "  errorCode: " + errorCode);
                // Steps the counter 1→2→0→1 across consecutive failures. Retries stop when it
                // reaches 0, so a run of failures ends after at most three attempts.
                if (miAdNumber == 1) {
                    miAdNumber = miAdNumber + 1;
                } else if (miAdNumber == 2) {
                    miAdNumber = 0;
                } else {
                    miAdNumber = 1;
                }
                // A failure that leaves the counter above 0 starts a new load at once, with the
                // same context and container.
                if (miAdNumber != 0) {
                    // Each retry builds a new AdLoader and listener; only the counter bounds the
                    // recursion.
                    loadNativeAd(mContext, adContainer);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i(TAG, "on Native AdLoaded: " + miAdNumber);
                miAdNumber = 1;
            }
        };

        AdLoader adLoader = builder.withAdListener(adListener).build();
        adLoader.loadAd(new AdRequest.Builder()
                .addTestDevice(mContext.getString(R.string.gTest))
                .build());
    }

    public static void loadNativeBannerSmall(final Activity mContext, final FrameLayout adContainer) {
        AdLoader.Builder builder = new AdLoader.Builder(mContext, mContext.getString(R.string.gNative));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Destroy the previously shown ad before replacing it.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;
                UnifiedNativeAdView adView = (UnifiedNativeAdView) mContext.getLayoutInflater().inflate(R.layout.view_banner_size_native_ad, null);
                populateUnifiedNativeAdView(unifiedNativeAd, adView);
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }

        });

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Log the failure and retry.
                Log.i(TAG, "on Native AdFailedToLoad: " + miAdNumber + "  errorCode: " + errorCode);
                // Uses the same counter as loadNativeAd, so failures in one loader count toward
                // the other's limit. A run that starts at 0, left by an earlier exhausted run,
                // steps 0→1→2→0 and so retries twice.
                if (miAdNumber == 1) {
                    miAdNumber = miAdNumber + 1;
                } else if (miAdNumber == 2) {
                    miAdNumber = 0;
                } else {
                    miAdNumber = 1;
                }
                if (miAdNumber != 0) {
                    loadNativeBannerSmall(mContext, adContainer);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i(TAG, "on Native AdLoaded: " + miAdNumber);
                miAdNumber = 1;
            }
        };

        AdLoader adLoader = builder.withAdListener(adListener).build();
        adLoader.loadAd(new AdRequest.Builder()
                .addTestDevice(mContext.getString(R.string.gTest))
                .build());
    }

    /**
     * Fills the ad's assets into views found by id in the inflated layout. The layout must supply
     * TextViews for headline and body, a Button for the call to action, an ImageView for the icon,
     * plus ad_media and ad_image.
     */
    public static void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        VideoController vc = nativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();

            }
        });

        // Show the media view for video ads, otherwise the first image.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            List<NativeAd.Image> images = nativeAd.getImages();
            if (images.size() != 0) {
                mainImageView.setImageDrawable(images.get(0).getDrawable());
            }
        }

        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());

        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // A missing icon hides the icon view rather than leaving an empty one.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Called last, after every asset view has been registered with adView.
        adView.setNativeAd(nativeAd);

    }
}
