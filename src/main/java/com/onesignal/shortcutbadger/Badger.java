package com.onesignal.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface Badger {
    /**
     * The launchers whose icon badge this implementation can set.
     */
    List<String> getSupportLaunchers();

    /**
     * Declares ShortcutBadgeException as a checked exception, so callers must handle it.
     */
    void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException;
}
