package com.onesignal.z2;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface a_2 {
    List<String> a();

    /**
     * Declares b_2 as a checked exception, so callers must handle it.
     */
    void b(Context context, ComponentName componentName, int newState) throws b_2;
}
