/*
 * Shared helpers for screens: a static check for a connected active network, a static
 * runtime-permission check, and a lazily created single instance whose alert method shows a
 * full-screen no-internet dialog. The static checks keep no state. The dialog helper keeps the
 * last dialog it built in a field, so each alert call replaces that reference.
 */
package com.android.anniversaryvideostatus;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class Const
{
    /**
     * Dialog built by the latest alert call; null until alert runs once, and overwritten on each
     * later call.
     */
    AlertDialog alertDialog;

    // Singleton instance
    private static Const mInstance = null;
    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * caller shares the alertDialog field.
     */
    public static Const getInstance() {
        if (mInstance == null) {
            mInstance = new Const();

        }
        return mInstance;
    }

    /* check connectivity */
    public static boolean hasActiveInternetConnection(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        // False when no network is active (null info), and also when one exists but is not
        // connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /* check permission access */
    public static boolean hasPermissions(Context context, String... permissions)
    {
        // Below Android M, or with a null context or permission list, the loop is skipped and the
        // result is true; an empty list also yields true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null)
        {
            for (String permission : permissions)
            {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                {
                    // Stops at the first permission not granted. For example, with two names where
                    // only the second is denied, the loop returns false on its second pass.
                    return false;
                }
            }
        }

        return true;
    }


    /* show No Internet connection dialog */
    public void alert(Activity a)
    {

        AlertDialog.Builder dialog = new AlertDialog.Builder(a);
        LayoutInflater inflater = (LayoutInflater) a .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.show_loader_no_internet, null);
        dialog.setView(dialogView);
        alertDialog = dialog.create();
        // Touches outside the dialog do not dismiss it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        alertDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

    }
}
