/*
 * Stand-in for the SDK of the remote fiscal service (com.libvpm) that RecJournalVpm calls: a small
 * working replacement that keeps its state under the instance-states directory.
 */
package com.libvpm;

import java.util.ArrayList;
import java.util.List;

/** One item of a ticket: quantity in thousandths, price and total in kopecks. */
public class Commodity {
    final vpmStorno_t storno;
    final String name;
    final String section;
    final long quantity;
    final long price;
    final long total;
    final List<Tax> taxes = new ArrayList<>();

    public Commodity(vpmStorno_t storno, String name, String section, long quantity, long price, long total) {
        this.storno = storno;
        this.name = name;
        this.section = section;
        this.quantity = quantity;
        this.price = price;
        this.total = total;
    }

    public void addTax(Tax tax) {
        taxes.add(tax);
    }
}
