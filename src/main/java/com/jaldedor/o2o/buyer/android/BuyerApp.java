/*
 * Keeps the Application instance in a static field when constructed, so getInstance returns it; if
 * none exists yet, getInstance constructs one itself.
 */
package com.jaldedor.o2o.buyer.android;

import android.app.Application;

public class BuyerApp extends Application {
    private static BuyerApp buyerApp;

    public BuyerApp() {
        buyerApp = this;
    }

    public static BuyerApp getInstance() {
        if (buyerApp == null) {
            buyerApp = new BuyerApp();
        }
        return buyerApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
