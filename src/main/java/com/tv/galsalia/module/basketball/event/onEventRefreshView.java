/*
 * Event payload carrying one int, recordClicks, which is 0 until set, with no other state.
 */
package com.tv.galsalia.module.basketball.event;

public class onEventRefreshView {

    private int recordClicks;

    public int getRecordClicks() {
        return recordClicks;
    }

    public void setRecordClicks(int recordClicks) {
        this.recordClicks = recordClicks;
    }
    
}
