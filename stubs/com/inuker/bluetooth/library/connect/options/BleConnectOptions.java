// Stand-in (stubs/) for BluetoothKit's com.inuker.bluetooth.library.connect.options.BleConnectOptions: only the members this app calls.
package com.inuker.bluetooth.library.connect.options;

/** Retries and timeouts of a connect; the simulated meter answers at once, so they are only kept. */
public class BleConnectOptions {
    private int connectRetry;
    private int connectTimeout;
    private int serviceDiscoverRetry;
    private int serviceDiscoverTimeout;

    private BleConnectOptions() {
    }

    public static class Builder {
        private final BleConnectOptions options = new BleConnectOptions();

        public Builder setConnectRetry(int retry) {
            options.connectRetry = retry;
            return this;
        }

        public Builder setConnectTimeout(int timeout) {
            options.connectTimeout = timeout;
            return this;
        }

        public Builder setServiceDiscoverRetry(int retry) {
            options.serviceDiscoverRetry = retry;
            return this;
        }

        public Builder setServiceDiscoverTimeout(int timeout) {
            options.serviceDiscoverTimeout = timeout;
            return this;
        }

        public BleConnectOptions build() {
            return options;
        }
    }
}
