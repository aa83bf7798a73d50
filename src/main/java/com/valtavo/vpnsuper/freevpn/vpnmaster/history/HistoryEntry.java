/*
 * Plain holder for one history row: title, link and stored time text.
 */
package com.valtavo.vpnsuper.freevpn.vpnmaster.history;

public class HistoryEntry {
    public String title;
    public String link;
    public String duration;
}
