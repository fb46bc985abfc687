package com.bratenix.eflatoolkit.helpers;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;

/**
 * Asks the store whether the premium upgrade was bought and records the answer for
 * Settings.isPremium; showPurchaseScreen starts the purchase.
 */
public class BillingHelper {
    private static final String PREMIUM_PRODUCT_ID = "premium_upgrade";

    private static BillingHelper mConstant;

    public static BillingHelper getConstant() {
        return mConstant;
    }

    private final BillingClient mBillingClient;

    public BillingHelper(Activity activity) {
        mBillingClient = new BillingClient(activity.getApplicationContext());
        mConstant = this;
        updatePremium();
    }

    private void updatePremium() {
        Settings.setBoolean("isPremium", mBillingClient.queryPurchases().contains(PREMIUM_PRODUCT_ID));
    }

    public void showPurchaseScreen(Activity activity) {
        mBillingClient.launchBillingFlow(activity, PREMIUM_PRODUCT_ID);
        updatePremium();
    }
}
