/*
 * Watches Wi-Fi through Android system services for one activity. getStateReceiver creates and
 * registers a single receiver on first use; the receiver turns each supplicant, connectivity or
 * Wi-Fi state broadcast into a WifiStateEvent on its subject. release unregisters that receiver,
 * and a later getStateReceiver registers a new one. getIpInfoObservable polls the DHCP info until
 * both the IP address and the gateway are known. getSsid reads the current association.
 */
package com.vellenex.configurator.network;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.subjects.PublishSubject;

public class WifiNetworkMonitor implements NetworkMonitor {

    private final WifiManager wifiManager;
    private final IntentFilter stateFilter;
    private final AppCompatActivity activity;
    /**
     * Null until getStateReceiver first runs and again after release, so at most one receiver is
     * registered at a time.
     */
    private WifiStateReceiver receiver;

    public static class WifiStateEvent {

        private final SupplicantState supplicantState;
        private final NetworkInfo networkInfo;
        private final boolean hasError;

        public WifiStateEvent(SupplicantState supplicantState, NetworkInfo networkInfo,
                              boolean hasError) {
            this.supplicantState = supplicantState;
            this.networkInfo = networkInfo;
            this.hasError = hasError;
        }

        public NetworkInfo getNetworkInfo() {
            return networkInfo;
        }

    }

    public static class WifiStateReceiver extends BroadcastReceiver {

        /**
         * A PublishSubject passes on only the events broadcast after a subscriber attaches;
         * earlier broadcasts are not replayed.
         */
        private PublishSubject<WifiStateEvent> subject = PublishSubject.create();

        public Observable<WifiStateEvent> getEvents() {
            return subject;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // Connectivity and Wi-Fi state broadcasts carry no supplicant state, so they produce
            // an event with a null state and no error.
            if (!intent.getAction()
                    .equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
                subject.onNext(new WifiStateEvent(null, activeNetwork, false));
                return;
            }
            SupplicantState wifiState = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
            // When the extra is absent, -1 is returned, which never equals ERROR_AUTHENTICATING,
            // so hasError stays false.
            int errorCode = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
            boolean hasError = errorCode == WifiManager.ERROR_AUTHENTICATING;
            subject.onNext(new WifiStateEvent(wifiState, activeNetwork, hasError));
        }

    }

    public WifiNetworkMonitor(AppCompatActivity activity) {
        this.wifiManager = (WifiManager) activity.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        this.activity = activity;
        stateFilter = new IntentFilter();
        stateFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        stateFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        stateFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
    }

    @SuppressLint("DefaultLocale")
    private static String ipv4ToString(final int addr) {
        // The first octet sits in the low byte, so 0x0101A8C0 becomes 192.168.1.1. Zero means no
        // address and maps to null.
        return addr == 0 ? null : String.format("%d.%d.%d.%d", addr & 0xff, (addr >> 8) & 0xff,
                (addr >> 16) & 0xff, (addr >> 24) & 0xff);
    }

    private String getIpAddress() {
        // Both missing DHCP info and a zero address give null, which getIpInfoObservable treats as
        // not ready.
        return wifiManager.getDhcpInfo() == null ? null :
                ipv4ToString(wifiManager.getDhcpInfo().ipAddress);
    }

    private String getGatewayAddress() {
        return wifiManager.getDhcpInfo() == null ? null :
                ipv4ToString(wifiManager.getDhcpInfo().gateway);
    }

    @Override
    public WifiStateReceiver getStateReceiver() {

        // Creating the receiver lazily means repeated calls reuse the one registered receiver
        // instead of registering duplicates.
        if (receiver == null) {
            Log.d("NetworkManager", "New Receiver");
            receiver = new WifiStateReceiver();
            activity.registerReceiver(receiver, stateFilter);
        }

        return receiver;
    }

    @Override
    public Observable<IpConfig> getIpInfoObservable() {
        // Observable.create runs this block again on every subscription, so each retry rereads the
        // DHCP info.
        return Observable.create((Observable.OnSubscribe<IpConfig>) subscriber -> {
            String gateway = getGatewayAddress();
            String ipAddress = getIpAddress();

            // A missing address raises an error, and retryWhen resubscribes 250 ms later. The
            // retries have no limit, so polling goes on until both values are present or the
            // subscriber unsubscribes.
            if (gateway == null || ipAddress == null) {
                subscriber.onError(new Throwable("Not ready yet"));
                return;
            }

            subscriber.onNext(new IpConfig(ipAddress, gateway));
            subscriber.onCompleted();
        }).retryWhen(errors -> errors.delay(250L, TimeUnit.MILLISECONDS));
    }

    @Override
    public String getSsid() {
        // Returns null while Wi-Fi is off or the supplicant has not reached COMPLETED, so a name
        // is given only for a finished association.
        if (!wifiManager.isWifiEnabled()) {
            return null;
        }

        WifiInfo connectionInfo = wifiManager.getConnectionInfo();

        if (connectionInfo == null ||
                connectionInfo.getSupplicantState() != SupplicantState.COMPLETED) {
            return null;
        }

        // Only one quote at each end is removed: "Home" becomes Home, and an unquoted name passes
        // through unchanged.
        return connectionInfo.getSSID()
                .replaceAll("^\"|\"$", ""); //  remove quotes if any
    }

    @Override
    public void release() {
        // Because of the null check, a second release does nothing. Clearing the field lets
        // getStateReceiver register again later.
        if (receiver != null) {
            Log.d("NetworkManager", "Receiver unregistered");
            activity.unregisterReceiver(receiver);
            receiver = null;
        }
    }

}
