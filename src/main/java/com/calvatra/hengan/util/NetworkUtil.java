/*
 * Reports the current connection type as a string from the application context's
 * ConnectivityManager, one method using the per-type API and the other enumerating all networks;
 * both return an empty string when nothing is connected.
 */
package com.calvatra.hengan.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import com.calvatra.hengan.application.InsuranceApplication;

public class NetworkUtil {


    public static String CheckState_Under21() {

        String info = "";
        ConnectivityManager manager = (ConnectivityManager) InsuranceApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Mobile is checked after Wi-Fi, so when both are connected the result is "MOBILE".
        boolean wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
        if (wifi) {
            info = "WIFI";
        }
        NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean mobile = mobileInfo != null && mobileInfo.isConnected();
        if (mobile) {
            info = "MOBILE";
        }
        return info;
    }

    public static String CheckState_Up21() {
        String info = "";
        ConnectivityManager manager = (ConnectivityManager) InsuranceApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        Network[] networks = manager.getAllNetworks();
        for (int i = 0; i < networks.length; i++) {
            NetworkInfo net = manager.getNetworkInfo(networks[i]);
            // Each connected network overwrites info, so the last connected one in getAllNetworks
            // order wins, e.g. "WIFI" or "MOBILE".
            if (net.isConnected()) {
                info = net.getTypeName();
            }
        }
        return info;
    }
}
