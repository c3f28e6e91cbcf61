/*
 * Stand-in for the SDK of the remote fiscal service (com.libvpm) that RecJournalVpm calls: a small
 * working replacement that keeps its state under the instance-states directory.
 */
package com.libvpm;

public class VpmSettingsError extends VpmException {
    public VpmSettingsError(String message, Throwable cause) {
        super(message, cause);
    }
}
