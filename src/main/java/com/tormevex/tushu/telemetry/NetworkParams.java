package com.tormevex.tushu.telemetry;

public class NetworkParams {
    /**
     * The connection type sent as "ct"; its text is the code.
     */
    public enum ConnectionType {
        /**
         * The codes are what gets sent, not ordinals; keep each constant's code fixed.
         */
        UNKNOWN(0), ETHERNET(1), WIFI(2), MOBILE(3);

        private final int code;

        ConnectionType(int code) {
            this.code = code;
        }

        @Override
        public String toString() {
            // E.g. WIFI prints as "2".
            return Integer.toString(code);
        }
    }
}
