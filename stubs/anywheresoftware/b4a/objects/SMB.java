/*
 * Stand-in for the SMB B4A library: copies files to and from an SMB/CIFS share with jcifs (SmbFile,
 * NtlmPasswordAuthentication). A transfer runs on a background thread and ends with the event
 * <EventName>_DownloadCompleted(Url, RemoteFile, Success) or <EventName>_UploadCompleted(Url,
 * RemoteFile, Success), raised on the main thread through the BA given to the transfer.
 */
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;
import jcifs.smb.SmbFileOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SMB {
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private String eventName;
    private NtlmPasswordAuthentication auth;

    public void Initialize(String eventName) {
        this.eventName = eventName.toLowerCase(BA.cul);
    }

    public void SetCredentials(String user, String password, String domain) {
        auth = new NtlmPasswordAuthentication(domain, user, password);
    }

    /** url names the share's folder, e.g. "smb://host/share/" (the "smb://" may be left out). */
    public void DownloadFile(final BA ba, final String url, final String remoteFile, final String dir, final String fileName) {
        worker.execute(() -> {
            boolean success = true;
            try (InputStream in = new SmbFileInputStream(remote(url, remoteFile));
                 OutputStream out = new FileOutputStream(new File(dir, fileName))) {
                copy(in, out);
            } catch (IOException e) {
                ba.setLastException(e);
                success = false;
            }
            ba.raiseEventFromUI(this, eventName + "_downloadcompleted", url, remoteFile, success);
        });
    }

    public void UploadFile(final BA ba, final String dir, final String fileName, final String url, final String remoteFile) {
        worker.execute(() -> {
            boolean success = true;
            try (InputStream in = new FileInputStream(new File(dir, fileName));
                 OutputStream out = new SmbFileOutputStream(remote(url, remoteFile))) {
                copy(in, out);
            } catch (IOException e) {
                ba.setLastException(e);
                success = false;
            }
            ba.raiseEventFromUI(this, eventName + "_uploadcompleted", url, remoteFile, success);
        });
    }

    private SmbFile remote(String url, String file) throws IOException {
        String u = url.startsWith("smb://") ? url : "smb://" + url;
        if (!u.endsWith("/"))
            u += "/";
        return new SmbFile(u + file, auth);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; )
            out.write(b, 0, n);
    }
}
