/*
 * Stand-in for the SDK of the remote fiscal service (com.libvpm) that RecJournalVpm calls: a small
 * working replacement that keeps its state under the instance-states directory.
 */
package com.libvpm;

public class TicketResponse {
    private final long number;

    TicketResponse(long number) {
        this.number = number;
    }

    public String formattedTicketNumber() {
        return String.format("%08d", number);
    }
}
