/*
 * Stand-in for the SDK of the remote fiscal service (com.libvpm) that RecJournalVpm calls: a small
 * working replacement that keeps its state under the instance-states directory.
 */
package com.libvpm;

public enum vpmOperation_t {
    VPM_OPERATION_SELL, VPM_OPERATION_BUY, VPM_OPERATION_SELL_RETURN, VPM_OPERATION_BUY_RETURN
}
