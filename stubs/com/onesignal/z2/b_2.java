// Stand-in for the OneSignal exception that com.onesignal.z2.a_2 declares.
package com.onesignal.z2;

public class b_2 extends Exception {
}
