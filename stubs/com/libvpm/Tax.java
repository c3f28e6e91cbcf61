/*
 * Stand-in for the SDK of the remote fiscal service (com.libvpm) that RecJournalVpm calls: a small
 * working replacement that keeps its state under the instance-states directory.
 */
package com.libvpm;

public class Tax {
    final vpmTax_t tax;
    final vpmTaxation_t taxation;
    final long rate;
    final long sum;
    final boolean included;

    public Tax(vpmTax_t tax, vpmTaxation_t taxation, long rate, long sum, boolean included) {
        this.tax = tax;
        this.taxation = taxation;
        this.rate = rate;
        this.sum = sum;
        this.included = included;
    }
}
