/*
 * Stand-in for the SDK of the remote fiscal service (com.libvpm) that RecJournalVpm calls: a small
 * working replacement that keeps its state under the instance-states directory.
 */
package com.libvpm;

/** A payment of a ticket, in kopecks. */
public class Payment {
    final vpmStorno_t storno;
    final vpmPayment_t type;
    final long amount;

    public Payment(vpmStorno_t storno, vpmPayment_t type, long amount) {
        this.storno = storno;
        this.type = type;
        this.amount = amount;
    }
}
