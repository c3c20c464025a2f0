/*
 * Fetches messages for a source from the remote API and stores them in the local msg table through
 * MsgSQLDataMan. Both public entry points lead into the three-argument receiveMsgs. It passes the
 * request to the inherited handle, with a converter that turns the JSON reply into a List<Msg> for
 * the listener. The background variant saves silently, while the UI variant reports how many
 * messages were newly stored.
 */
package com.tormevex.etool.msg;

import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.util.BeanConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MsgDataMan extends SuperDataMan {

    private static MsgDataMan dataMan;

    private MsgDataMan() {
    }


    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized MsgDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new MsgDataMan();
        }
        return dataMan;
    }


    /**
     * Saves every received message and ignores failures; saveMsg itself skips duplicates and
     * stores nothing without a logged-in user.
     */
    public void receiveMsgs(String source) {
        receiveMsgs(source, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String error) {
            }

            @Override
            public void onComplete(Object tag, Object data) {
                List<Msg> items = (List<Msg>) data;
                for (Msg item : items) {
                    MsgSQLDataMan.getDbDataManager().saveMsg(item);
                }
            }
        });
    }


    public void receiveMsgsFromUI(String source, final HttpModuleHandleListener listener) {
        receiveMsgs(source, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String error) {
                if (listener != null)
                    listener.onFail(tag, error);
            }

            @Override
            public void onComplete(Object tag, Object data) {
                // Counts only the rows saveMsg actually inserted: if two of five messages were
                // already stored, the listener gets 3, boxed as an Integer.
                int newcount = 0;
                List<Msg> items = (List<Msg>) data;
                for (Msg item : items) {
                    if (MsgSQLDataMan.getDbDataManager().saveMsg(item))
                        newcount++;
                }

                if (listener != null)
                    listener.onComplete(tag, newcount);
            }
        });
    }


    public void receiveMsgs(String source, HttpModuleHandleListener listener) {
        // Same base as URLS.TATAERAAPI_URL; source is appended as given, e.g. "audio,radio".
        String url = "http://user.app.example/appapi/api.s?h=ReceiveMsgsHandler&source=" + source;
        handle(url, new HashMap<String, String>(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<Msg> items = new ArrayList<Msg>();
                // A parse or conversion error leaves items empty, so bad JSON reaches the listener
                // as an empty list rather than as a failure.
                try {
                    items = BeanConverter.convertList(Msg.class,
                            GsonProvider.getInstance().getGson().fromJson(json, HashMap.class));

                } catch (Exception e) {
                }
                return items;
            }
        });
    }

}
