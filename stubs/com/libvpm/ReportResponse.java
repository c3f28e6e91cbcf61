/*
 * Stand-in for the SDK of the remote fiscal service (com.libvpm) that RecJournalVpm calls: a small
 * working replacement that keeps its state under the instance-states directory.
 */
package com.libvpm;

public class ReportResponse {
    private final long revenue;

    ReportResponse(long revenue) {
        this.revenue = revenue;
    }

    /** The shift's revenue in kopecks. */
    public long revenueSum() {
        return revenue;
    }
}
