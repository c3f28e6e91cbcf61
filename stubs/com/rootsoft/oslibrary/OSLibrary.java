/*
 * Stand-in for the OSLibrary B4A library: facts about the device and its memory, read from
 * android.os.Build, StatFs, Environment, ActivityManager, the display metrics and /proc/cpuinfo.
 */
package com.rootsoft.oslibrary;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class OSLibrary {
    private Context context;

    /** No events are raised; eventName is kept for the caller's sake only. */
    public void Initialize(BA ba, String eventName) {
        context = ba.context;
    }

    public boolean externalMemoryAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public long getAvailableExternalMemorySize() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }

    public long getAvailableInternalMemorySize() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    public long getAvailableMemory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.availMem;
    }

    public String getBoard() {
        return Build.BOARD;
    }

    @SuppressWarnings("deprecation")
    public String getCPUABI() {
        return Build.CPU_ABI;
    }

    public String getDevice() {
        return Build.DEVICE;
    }

    public String getHardware() {
        return Build.HARDWARE;
    }

    public String getHost() {
        return Build.HOST;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public int widthPixels() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int heightPixels() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public String ReadCPUinfo() throws IOException {
        return new String(Files.readAllBytes(Paths.get("/proc/cpuinfo")), StandardCharsets.UTF_8);
    }
}
