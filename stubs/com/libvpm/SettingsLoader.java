/*
 * Stand-in for the SDK of the remote fiscal service (com.libvpm) that RecJournalVpm calls: a small
 * working replacement that keeps its state under the instance-states directory.
 */
package com.libvpm;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/** Settings kept as a properties file. */
public final class SettingsLoader {
    private SettingsLoader() {
    }

    public static Settings loadFromFile(String path) throws VpmException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            p.load(in);
            Settings s = new Settings();
            s.setKkmId(Long.parseLong(p.getProperty("kkmId")));
            s.setHost(p.getProperty("host"));
            s.setPort(Integer.parseInt(p.getProperty("port")));
            s.setTimeout(Long.parseLong(p.getProperty("timeout")));
            s.setToken(Long.parseLong(p.getProperty("token", "0")));
            return s;
        } catch (IOException | RuntimeException e) {
            throw new VpmException("Settings not loaded: " + path, e);
        }
    }

    public static void storeToFile(String path, Settings s) throws VpmSettingsError {
        Properties p = new Properties();
        p.setProperty("kkmId", Long.toString(s.kkmId));
        p.setProperty("host", String.valueOf(s.host));
        p.setProperty("port", Integer.toString(s.port));
        p.setProperty("timeout", Long.toString(s.timeout));
        p.setProperty("token", Long.toString(s.token));
        try (OutputStream out = new FileOutputStream(path)) {
            p.store(out, null);
        } catch (IOException e) {
            throw new VpmSettingsError("Settings not stored: " + path, e);
        }
    }
}
