/*
 * Stand-in for the Net B4A library's FTP object, over Apache commons-net's FTPClient. Transfers run
 * one after another on a background thread; each ends with the event
 * <EventName>_DownloadCompleted(ServerPath, Success) or <EventName>_UploadCompleted(ServerPath,
 * Success), raised on the main thread. Close ends the session after the queued transfers.
 */
package anywheresoftware.b4a.net;

import anywheresoftware.b4a.BA;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads, uploads and Close are queued on one single-thread executor that shares one FTPClient,
 * so they run in the order they were called. connect logs in only when the client is not
 * connected, so passive mode takes effect at the next login, and it sets the file type before
 * every transfer. A failure is passed to setLastException and the event reports false; after
 * Close, IsInitialized is false until the next Initialize.
 */
public class FTPWrapper {
    private ExecutorService worker;
    private FTPClient client;
    private BA ba;
    private String eventName, host, user, password;
    private int port;
    private boolean passive;

    public void Initialize(BA ba, String eventName, String host, int port, String user, String password) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
        worker = Executors.newSingleThreadExecutor();
        client = new FTPClient();
    }

    public boolean IsInitialized() {
        return worker != null;
    }

    public void setPassiveMode(boolean passive) {
        this.passive = passive;
    }

    public void DownloadFile(BA ba, final String serverPath, final boolean ascii, final String dir, final String fileName) {
        final FTPClient ftp = client;
        worker.execute(() -> {
            boolean success;
            try {
                connect(ftp, ascii);
                try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
                    success = ftp.retrieveFile(serverPath, out);
                }
                if (!success)
                    throw new IOException(ftp.getReplyString());
            } catch (IOException e) {
                ba.setLastException(e);
                success = false;
            }
            ba.raiseEventFromUI(this, eventName + "_downloadcompleted", serverPath, success);
        });
    }

    public void UploadFile(BA ba, final String dir, final String fileName, final boolean ascii, final String serverPath) {
        final FTPClient ftp = client;
        worker.execute(() -> {
            boolean success;
            try (InputStream in = new FileInputStream(new File(dir, fileName))) {
                connect(ftp, ascii);
                success = ftp.storeFile(serverPath, in);
                if (!success)
                    throw new IOException(ftp.getReplyString());
            } catch (IOException e) {
                ba.setLastException(e);
                success = false;
            }
            ba.raiseEventFromUI(this, eventName + "_uploadcompleted", serverPath, success);
        });
    }

    /** Logs out after the transfers already queued; a new Initialize starts a new session. */
    public void Close() {
        if (worker == null)
            return;
        final FTPClient ftp = client;
        final BA ba = this.ba;
        worker.execute(() -> {
            try {
                if (ftp.isConnected()) {
                    ftp.logout();
                    ftp.disconnect();
                }
            } catch (IOException e) {
                ba.setLastException(e);
            }
        });
        worker.shutdown();
        worker = null;
    }

    private void connect(FTPClient ftp, boolean ascii) throws IOException {
        if (!ftp.isConnected()) {
            ftp.connect(host, port);
            if (!FTPReply.isPositiveCompletion(ftp.getReplyCode()) || !ftp.login(user, password)) {
                String reply = ftp.getReplyString();
                ftp.disconnect();
                throw new IOException(reply);
            }
            if (passive)
                ftp.enterLocalPassiveMode();
        }
        ftp.setFileType(ascii ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE);
    }
}
