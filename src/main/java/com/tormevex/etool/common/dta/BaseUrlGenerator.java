package com.tormevex.etool.common.dta;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects request parameters in order; empty values are left out. They are read back as a query
 * string or as form pairs.
 */
public abstract class BaseUrlGenerator {

    private List<NameValuePair> params = new ArrayList<NameValuePair>();

    public abstract void generateParams();

    /**
     * Starts a new list, so parameters from an earlier generateParams run are dropped.
     */
    protected void initUrlString() {
        params = new ArrayList<NameValuePair>();
    }

    protected void addParam(String key, String value) {
        if (value == null || value.length() == 0) {
            return;
        }
        params.add(new BasicNameValuePair(key, value));
    }

    public String toParamsString() {
        StringBuilder builder = new StringBuilder();
        for (NameValuePair pair : params) {
            if (builder.length() > 0) {
                builder.append("&");
            }
            try {
                // Only values are encoded; keys go out as given.
                builder.append(pair.getName()).append("=").append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                builder.append(pair.getName()).append("=").append(pair.getValue());
            }
        }
        return builder.toString();
    }

    public List<NameValuePair> getValuePairs() {
        // Returns a copy, so callers cannot change the collected parameters.
        return new ArrayList<NameValuePair>(params);
    }
}
