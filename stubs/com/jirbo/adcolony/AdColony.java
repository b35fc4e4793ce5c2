package com.jirbo.adcolony;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AdColony SDK: no ad network is reached. Configuring makes every zone's video
 * available at once, and a shown video plays to the end and pays its reward.
 */
public class AdColony {

    static final List<AdColonyAdAvailabilityListener> availabilityListeners = new ArrayList<>();
    static final List<AdColonyV4VCListener> v4vcListeners = new ArrayList<>();

    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
        for (String zone : zoneIds) {
            for (AdColonyAdAvailabilityListener listener : availabilityListeners) {
                listener.onAdColonyAdAvailabilityChange(true, zone);
            }
        }
    }

    public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
        availabilityListeners.add(listener);
    }

    public static void addV4VCListener(AdColonyV4VCListener listener) {
        v4vcListeners.add(listener);
    }
}
