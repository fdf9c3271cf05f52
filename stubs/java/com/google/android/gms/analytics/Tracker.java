// Stand-in for Google Analytics' Tracker: an analytics service that can't be reached here.
package com.google.android.gms.analytics;

public class Tracker {

    Tracker() {
    }
}
