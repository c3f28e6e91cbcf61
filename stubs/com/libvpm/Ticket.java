/*
 * Stand-in for the SDK of the remote fiscal service (com.libvpm) that RecJournalVpm calls: a small
 * working replacement that keeps its state under the instance-states directory.
 */
package com.libvpm;

import java.util.ArrayList;
import java.util.List;

/** A receipt sent to the service: its items, payments and closing total (kopecks). */
public class Ticket {
    final vpmDomain_t domain;
    final vpmOperation_t operation;
    final long time;
    final int userId;
    final List<Commodity> commodities = new ArrayList<>();
    final List<Payment> payments = new ArrayList<>();
    Long total;

    public Ticket(vpmDomain_t domain, vpmOperation_t operation, long epochSeconds, int userId) {
        this.domain = domain;
        this.operation = operation;
        this.time = epochSeconds;
        this.userId = userId;
    }

    public void addCommodity(Commodity commodity) {
        commodities.add(commodity);
    }

    public void addPayment(Payment payment) throws VpmException {
        if (total != null)
            throw new VpmException("Ticket is closed");
        payments.add(payment);
    }

    /** Closes the ticket; the total must be the sum of its items. */
    public void close(long total) throws VpmException {
        long sum = 0;
        for (Commodity c : commodities)
            sum += c.total;
        if (sum != total)
            throw new VpmException("Ticket total " + total + " differs from its items " + sum);
        this.total = total;
    }
}
