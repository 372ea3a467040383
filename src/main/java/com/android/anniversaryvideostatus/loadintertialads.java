/*
 * Holds one shared instance that loads and shows an interstitial ad and builds banner views, plus
 * static helpers for a connectivity check and a no-internet dialog. Callers pass
 * displayInterstitial a callback, which runs either right away or, when a loaded ad is shown, from
 * onAdClosed after the user closes it. The pending callback lives in a single field and is cleared
 * after it runs, so each callback runs at most once. loadintertialads(Activity) must run before
 * any ad can show; until then interstitial is null and the callback runs immediately.
 */
package com.android.anniversaryvideostatus;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class loadintertialads {
    public InterstitialAd interstitial;

    private static loadintertialads mInstance;

    /**
     * Creates the single instance on first call and returns that same instance afterwards.
     */
    public static loadintertialads getInstance() {
        if (mInstance == null) {
            mInstance = new loadintertialads();
        }
        return mInstance;

    }

    boolean isshow = true;

    /**
     * True only when an active network exists and reports itself connected; missing network info
     * counts as offline.
     */
    public static boolean hasActiveInternetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows a dialog that either opens the system Settings screen or just closes.
     */
    public static void alert(final Activity context) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setTitle("Internet Alert");

        alertDialogBuilder
                .setIcon(R.mipmap.ic_launcher);

        alertDialogBuilder
                .setMessage("You need to internet connection");

        alertDialogBuilder.setPositiveButton("Open Setting", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent goToSettings = new Intent(Settings.ACTION_SETTINGS);
                goToSettings.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(goToSettings);

            }
        });

        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // if this button is clicked, just close
                // the dialog box and do nothing
                dialog.cancel();
            }
        });
        alertDialogBuilder.show();

    }

    MyCallback myCallback;

    void setdelay() {
    }

    AdRequest adRequest;

    /**
     * Creates the interstitial and starts its first load, and every later reload reuses the same
     * AdRequest. The listener reloads after each close, so the next ad is fetched while the user
     * carries on.
     */
    public void loadintertialads(final Activity activity) {

        // The application context, so the singleton's ad keeps no finished activity alive.
        interstitial = new InterstitialAd(activity.getApplicationContext());
        // Insert the Ad Unit ID
        interstitial.setAdUnitId(activity.getResources().getString(R.string.interstial_ad_unit_id));
        adRequest = new AdRequest.Builder().build();

        interstitial.loadAd(adRequest);

        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                setdelay();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Runs the action the user was waiting for only after the ad closes, then clears
                // it so a later close does not repeat it.
                if (myCallback != null) {
                    myCallback.callbackCall();
                    myCallback = null;
                }
                interstitial.loadAd(adRequest);
                setdelay();

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    public static boolean isPurchase = false;

    /**
     * Stores the callback and runs it at once in every case but one. When isPurchase is false,
     * isshow is true and the non-null interstitial is loaded, the ad is shown instead and
     * onAdClosed runs the callback. If no ad is loaded and none is loading, a new load starts
     * before the callback runs, so a later call may find an ad ready.
     */
    public void displayInterstitial(Context context, final MyCallback myCallback) {
        this.myCallback = myCallback;

        if (getInstance().isPurchase) {
            if (this.myCallback != null) {
                this.myCallback.callbackCall();
                this.myCallback = null;
            }
        } else if (!isshow) {
            if (this.myCallback != null) {
                this.myCallback.callbackCall();
                this.myCallback = null;
            }
        } else if (interstitial != null) {

            if (interstitial.isLoaded()) {
                interstitial.show();

            } else if (!interstitial.isLoading()) {
                interstitial.loadAd(adRequest);
                if (this.myCallback != null) {
                    this.myCallback.callbackCall();
                    this.myCallback = null;
                }


            } else {
                if (this.myCallback != null) {
                    this.myCallback.callbackCall();
                    this.myCallback = null;
                }


            }
        } else {
            if (this.myCallback != null) {
                this.myCallback.callbackCall();
                this.myCallback = null;
            }


        }
    }


    public interface MyCallback {
        public void callbackCall();
    }

    public interface MyCallbackreturn {
        public void callbackCallreturn();
    }


    /**
     * Returns a new standard-size banner whose ad load has already started; it is seen only once
     * the caller adds it to a layout.
     */
    public View banner(Activity activity) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        return adView;
    }

}
