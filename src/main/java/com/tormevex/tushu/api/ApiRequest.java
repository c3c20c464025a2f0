package com.tormevex.tushu.api;

/**
 * A GET request to the dictionary or book service.
 */
public class ApiRequest {
    /**
     * Used as is for the GET; fixed once built.
     */
    private final String url;

    public ApiRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
