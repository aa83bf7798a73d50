/*
 * Fixed set of selection modes: one item or several at a time.
 */
package com.valtavo.vpnsuper.freevpn.vpnmaster;

public enum ChoiceMode {
    SINGLE_CHOICE,
    MULTI_CHOICE
}
