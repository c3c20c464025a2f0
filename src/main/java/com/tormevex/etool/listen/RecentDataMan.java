package com.tormevex.etool.listen;

import com.tormevex.etool.common.dta.SuperDataMan;

/**
 * Remembers which player, listen or radio, was used last.
 */
public class RecentDataMan extends SuperDataMan {
    private static final RecentDataMan dataMan = new RecentDataMan();

    public static RecentDataMan getDataMan() {
        return dataMan;
    }

    public void saveListenRecent() {
        // Both saves write the same key, so only the player used last is kept.
        savePref("recent_player", "listen");
    }

    public void saveRadioRecent() {
        savePref("recent_player", "radio");
    }
}
