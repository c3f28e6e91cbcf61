/*
 * Stand-in for the SDK of the remote fiscal service (com.libvpm) that RecJournalVpm calls: a small
 * working replacement that keeps its state under the instance-states directory.
 */
package com.libvpm;

public class VpmException extends Exception {
    public VpmException(String message) {
        super(message);
    }

    public VpmException(String message, Throwable cause) {
        super(message, cause);
    }
}
