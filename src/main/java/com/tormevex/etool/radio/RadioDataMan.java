/*
 * Stores radios as JSON in preferences and fetches radio lists over HTTP. A lazily created
 * singleton keeps each radio under a key built from its id, plus a separate last-radio entry that
 * RadioBrowserActivity.openLast reads back. listMenu and listIndex pass the inherited handle call
 * a converter that parses the response text into a list of Radio beans.
 */
package com.tormevex.etool.radio;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.listen.RecentDataMan;
import com.tormevex.etool.util.BeanConverter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RadioDataMan extends SuperDataMan {
    private static RadioDataMan dataMan;

    private RadioDataMan() {

    }

    /**
     * Synchronized so that two threads calling at the same time cannot create two instances.
     */
    public static synchronized RadioDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new RadioDataMan();
        }

        return dataMan;
    }

    public void saveRadio(Radio radio) {
        String artStr = GsonProvider.getInstance().getGson().toJson(radio);
        // For example, a radio with id 42 is stored under "radio_article_42", and getRadio reads
        // it with the same serialId.
        savePref("radio_article_" + radio.getId(), artStr);
    }

    public Radio getRadio(Long serialId) {
        String artStr = getPref("radio_article_" + serialId, "");
        // A missing entry and JSON that fails to parse both return null.
        if (TextUtils.isEmpty(artStr))
            return null;

        Radio radio = null;
        try {
            radio = GsonProvider.getInstance().getGson().fromJson(artStr, Radio.class);
        } catch (JsonSyntaxException e) {
        }

        return radio;
    }

    public void saveLastRadio(Radio radio) {
        String artStr = GsonProvider.getInstance().getGson().toJson(radio);
        savePref("radio_article_last", artStr);
        // Also updates RecentDataMan's recent record, so saving the last radio and updating the
        // recent list happen together.
        RecentDataMan.getDataMan().saveRadioRecent();
    }

    public Radio getLastRadio() {
        String artStr = getPref("radio_article_last", "");
        if (TextUtils.isEmpty(artStr))
            return null;

        Radio radio = null;
        try {
            radio = GsonProvider.getInstance().getGson().fromJson(artStr, Radio.class);
        } catch (JsonSyntaxException e) {
        }

        return radio;
    }

    public void listMenu(String category, HttpModuleHandleListener l) {
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();

        try {
            // String.valueOf turns a null category into the text "null" before it is URL-encoded
            // as UTF-8.
            parameters.add(new BasicNameValuePair("category", URLEncoder.encode(String.valueOf(category), "utf-8")));
        } catch (UnsupportedEncodingException e) {
        }

        handle( "http://radio.example/api/api.s?h=QueryListenMenuHandler", parameters, l, new IHttpJsonConvert() {
            @Override
            public Object convert(String result) {
                // Any exception during parsing or conversion gives an empty list, so callers get
                // an empty list rather than an exception.
                List<Radio> radios = null;
                try {
                    HashMap map = GsonProvider.getInstance().getGson().fromJson(result, HashMap.class);
                    radios = BeanConverter.convertList(Radio.class, map);
                } catch (Exception e) {
                    radios = new ArrayList<Radio>();
                }

                return radios;
            }
        });
    }

    public void listIndex(HttpModuleHandleListener l) {
        // Sends no parameters and uses the same conversion as listMenu.
        handle("http://radio.example/api/api.s?&h=QueryRadioIndexHandler&audit=20160705", new HashMap(), l, new IHttpJsonConvert() {
            @Override
            public Object convert(String result) {
                List<Radio> radios = null;
                try {
                    HashMap map = GsonProvider.getInstance().getGson().fromJson(result, HashMap.class);
                    radios = BeanConverter.convertList(Radio.class, map);
                } catch (Exception e) {
                    radios = new ArrayList<Radio>();
                }

                return radios;
            }
        });
    }
}
