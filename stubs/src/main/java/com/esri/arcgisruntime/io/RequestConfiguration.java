/* Stand-in for the ArcGIS Runtime SDK (not available here): how requests are made: extra headers, connection
   timeout in milliseconds (0: the system's default) and number of attempts (default 1). */
package com.esri.arcgisruntime.io;

import java.util.HashMap;
import java.util.Map;

public class RequestConfiguration {
    private Map<String, String> headers = new HashMap<>();
    private int connectionTimeout;
    private int maxNumberOfAttempts = 1;

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = new HashMap<>(headers);
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public int getMaxNumberOfAttempts() {
        return maxNumberOfAttempts;
    }

    public void setMaxNumberOfAttempts(int maxNumberOfAttempts) {
        this.maxNumberOfAttempts = maxNumberOfAttempts;
    }
}
