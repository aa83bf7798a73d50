// Stand-in for the OneSignal exception that com.onesignal.shortcutbadger.Badger declares.
package com.onesignal.shortcutbadger;

public class ShortcutBadgeException extends Exception {
}
