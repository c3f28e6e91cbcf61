/*
 * Stand-in for the SDK of the remote fiscal service (com.libvpm) that RecJournalVpm calls: a small
 * working replacement that keeps its state under the instance-states directory.
 */
package com.libvpm;

public class Settings {
    long kkmId;
    String host;
    int port;
    long timeout;
    long token;
    String instanceStatesDir;

    public void setKkmId(long kkmId) {
        this.kkmId = kkmId;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setToken(long token) {
        this.token = token;
    }

    public void setInstanceStatesDir(String dir) {
        this.instanceStatesDir = dir;
    }
}
