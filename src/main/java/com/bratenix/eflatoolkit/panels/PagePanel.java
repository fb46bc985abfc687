/*
 * Base for a full page: a RelativeLayout holding the header, a content panel below it, a banner ad
 * strip and an ApplicationBar at the bottom. The content panel's bottom margin reserves room for
 * the banner (left out for premium users) plus the bar, and the bar's height listener keeps both
 * margins current. Attaching the page to a window fills the banner, with an upgrade panel as
 * fallback when the ad fails. Detaching shows an interstitial only if loadInterstitialAd has
 * loaded one beforehand.
 */
package com.bratenix.eflatoolkit.panels;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.View.OnAttachStateChangeListener;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.bratenix.eflatoolkit.appBar.ApplicationBar;
import com.bratenix.eflatoolkit.appBar.OnBarHeightChangedListener;
import com.bratenix.eflatoolkit.classes.AdsDataFace;
import com.bratenix.eflatoolkit.common.Viewable;
import com.bratenix.eflatoolkit.helpers.BillingHelper;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public abstract class PagePanel implements Viewable {
    /**
     * Shared ad unit source for every page; setAds and loadInterstitialAd log an error and do
     * nothing while it is null, so it must be set before pages are attached.
     */
    public static AdsDataFace mAdsDataFace;
    /**
     * Static, so the four-minute gap between interstitials counts across all pages, not per page.
     */
    private static long mLastShowTime = 0;
    protected final Activity mActivity;
    private final Context mContext;
    private final PageHeader mPageHeader;
    private final ApplicationBar mApplicationBar;
    private final RelativeLayout mContentPanel;
    private final RelativeLayout mAdsLayout;
    private final RelativeLayout mMainContent;
    private InterstitialAd mInterstitialAd;

    public RelativeLayout getContentPanel() {
        return mContentPanel;
    }

    public ApplicationBar getApplicationBar() {
        return mApplicationBar;
    }

    public PagePanel(Activity activity, String pageName) {
        mActivity = activity;
        // Runs first because setStatusBarColor reads only mActivity, which is assigned just above;
        // the other fields are not set yet.
        setStatusBarColor();

        mContext = activity.getApplicationContext();
        mPageHeader = new PageHeader(activity, pageName);
        mPageHeader.setId(View.generateViewId());

        // Application Bar
        mApplicationBar = new ApplicationBar(mContext);
        // pxHeight already arrives in pixels, while getBarHeight below is passed through
        // PixelHelper. The ad strip sits just above the bar, and the content ends above both.
        mApplicationBar.setOnBarHeightChangedListener(new OnBarHeightChangedListener() {
            @Override
            public void onChanged(int pxHeight) {
                ((LayoutParams) mAdsLayout.getLayoutParams()).setMargins(0, 0, 0, pxHeight);
                ((LayoutParams) mContentPanel.getLayoutParams()).setMargins(0, 0, 0, ((Settings.isPremium()) ? 0 : AdSize.SMART_BANNER.getHeightInPixels(mContext)) + pxHeight);
            }
        });

        mContentPanel = new RelativeLayout(mContext);
        LayoutParams contentPanelParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentPanelParams.addRule(RelativeLayout.BELOW, mPageHeader.getId());
        int pixels = PixelHelper.getPixels(mContext, mApplicationBar.getBarHeight());
        // Example: a banner 50 px high and a bar of 48 px give a bottom margin of 98 px; for
        // premium users only the 48 px remain.
        contentPanelParams.setMargins(0, 0, 0, ((Settings.isPremium()) ? 0 : AdSize.SMART_BANNER.getHeightInPixels(mContext)) + pixels);
        mContentPanel.setLayoutParams(contentPanelParams);

        LayoutParams adsLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        adsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adsLayoutParams.setMargins(0, 0, 0, PixelHelper.getPixels(mContext, mApplicationBar.getBarHeight()));
        // The strip has the banner's height before any ad arrives, so the space is reserved from
        // the start.
        adsLayoutParams.height = AdSize.SMART_BANNER.getHeightInPixels(mContext);

        mAdsLayout = new RelativeLayout(mContext);
        mAdsLayout.setLayoutParams(adsLayoutParams);

        mMainContent = new RelativeLayout(mContext);
        mMainContent.addView(mPageHeader);
        mMainContent.addView(mContentPanel);
        // Premium users get no ad strip at all, which matches the zero banner term in the content
        // margin.
        if (!Settings.isPremium()) mMainContent.addView(mAdsLayout);
        // The bar is added last, so the RelativeLayout draws it over the header, content and ads.
        mApplicationBar.load(mMainContent);

        // Each attach tries to fill the banner and each detach tries to show the interstitial, so
        // moving the page in and out of a parent repeats both.
        mMainContent.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                setAds();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                showInterstitialAd();
            }
        });

        // A billing helper is created only when none exists yet; the upgrade panel's click reaches
        // it later through getConstant.
        if (!Settings.isPremium() && BillingHelper.getConstant() == null)
            new BillingHelper(mActivity);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setStatusBarColor() {
        // Status bar coloring needs Lollipop; older versions keep the default bar. The color is
        // the theme color passed through ColorHelper.changeSaturation with -0.11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = mActivity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ColorHelper.changeSaturation(Settings.getThemeColor(), -0.11f));
        }
    }

    @Override
    public int getId() {
        // The Viewable id, layout, visibility and enabled calls have no effect on a page, and
        // getId reports 0.
        return 0;
    }

    @Override
    public void setId(int id) {
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
    }

    @Override
    public void setVisibility(int visibility) {
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public View getAsView() {
        return mMainContent;
    }

    @Override
    public void load(ViewGroup parent) {
        if (mMainContent.getParent() == null) {
            parent.addView(mMainContent);
        }
    }

    @Override
    public void unload() {
        if (mMainContent.getParent() != null) {
            ((ViewGroup) mMainContent.getParent()).removeView(mMainContent);
        }
    }

    private void setAds() {
        if (mAdsDataFace == null) {
            Log.e("PagePanel", "setAds: AdsDataFace is null", new Throwable("AdsDataFace cannot be null."));
            return;
        } else if (Settings.isPremium() || mAdsLayout.getChildCount() > 0) return;

        AdRequest adRequest = new AdRequest.Builder().build();
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        AdView adView = new AdView(mContext);
        adView.setAdUnitId(mAdsDataFace.getBannerAdID());
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setLayoutParams(lp);
        adView.loadAd(adRequest);
        mAdsLayout.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // On failure the banner is dropped. If the upgrade panel was shown within the last
                // hour, the content margin shrinks to the bar alone. Otherwise the upgrade panel
                // takes the banner's place and its show time is recorded.
                mAdsLayout.removeAllViews();
                if (!ProVerAdPanel.canShow())
                    ((LayoutParams) mContentPanel.getLayoutParams()).setMargins(0, 0, 0, PixelHelper.getPixels(mContext, mApplicationBar.getBarHeight()));
                else {
                    ProVerAdPanel proVerAdPanel = new ProVerAdPanel(mContext);
                    mAdsLayout.addView(proVerAdPanel);
                    proVerAdPanel.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the purchase screen only if a billing helper exists.
                            if (BillingHelper.getConstant() != null)
                                BillingHelper.getConstant().showPurchaseScreen(mActivity);
                        }
                    });
                    ProVerAdPanel.updateLastTime();
                }
            }
        });
    }

    public void loadInterstitialAd() {
        if (mAdsDataFace == null) {
            Log.e("PagePanel", "setAds: AdsDataFace is null", new Throwable("AdsDataFace cannot be null."));
            return;
        } else if (Settings.isPremium()) return;
        // 240000 ms is four minutes since the last shown interstitial; calls within that window
        // load nothing.
        if (System.currentTimeMillis() - mLastShowTime < 240000) return;

        // The interstitial is created once per page, on first use, with the unit id from
        // mAdsDataFace.
        if (mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(this.mContext);
            mInterstitialAd.setAdUnitId(mAdsDataFace.getGecisAdID());
        }

        // Skips a new request while one is in flight or an ad is already waiting to be shown.
        if (mInterstitialAd.isLoading() || mInterstitialAd.isLoaded()) return;
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void showInterstitialAd() {
        // Shows only an ad that has finished loading, and only a shown ad resets the shared timer.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            mLastShowTime = System.currentTimeMillis();
        }
    }
}
