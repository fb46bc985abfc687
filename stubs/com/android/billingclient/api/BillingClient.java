/*
 * Stand-in for the app store's billing service (not the real billing library): no store runs on
 * this machine, so nothing is ever bought and a purchase always ends unpaid.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public static final int BILLING_UNAVAILABLE = 3;

    public BillingClient(Context context) {
    }

    /**
     * The products this user has bought: none.
     */
    public List<String> queryPurchases() {
        return new ArrayList<>();
    }

    /**
     * Starts the store's purchase of the product; the store is not there.
     */
    public int launchBillingFlow(Activity activity, String productId) {
        return BILLING_UNAVAILABLE;
    }
}
