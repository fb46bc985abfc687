package com.bratenix.eflatoolkit.classes;

/**
 * The app's ad unit ids.
 */
public interface AdsDataFace {
    String getAppAdID();

    String getBannerAdID();

    String getGecisAdID();
}
