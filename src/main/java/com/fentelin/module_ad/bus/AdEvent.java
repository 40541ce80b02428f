/*
 * Wraps an ad status, DISPLAY or DISMISS, in an event object whose status field stays public and
 * mutable.
 */
package com.fentelin.module_ad.bus;

public class AdEvent {

    public enum AdStatus {
        DISPLAY, DISMISS
    }

    public AdStatus mAdStatus;

    public AdEvent(AdStatus status) {
        mAdStatus = status;
    }


}
