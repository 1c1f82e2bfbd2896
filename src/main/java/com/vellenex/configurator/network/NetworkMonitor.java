/*
 * Declares how Wi-Fi state is watched: a broadcast receiver for state events, a stream of IP
 * settings, the current SSID, and a release of whatever was registered.
 */
package com.vellenex.configurator.network;

import rx.Observable;

public interface NetworkMonitor {

    class IpConfig {

        private final String ipAddress;
        private final String gateway;

        public IpConfig(String myIpAddress, String gatewayAddress) {
            this.ipAddress = myIpAddress;
            this.gateway = gatewayAddress;
        }

        public String getGateway() {
            return gateway;
        }

    }

    /**
     * The return type is the Wi-Fi implementation's nested receiver class, so every implementer
     * must hand out that class.
     */
    WifiNetworkMonitor.WifiStateReceiver getStateReceiver();

    Observable<IpConfig> getIpInfoObservable();

    String getSsid();

    void release();

}
