package valnovio.FastPOS;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import android.os.Looper;

import anywheresoftware.b4a.sql.SQL;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The file servers that the exchange tests start on this machine, each on a free loopback port, and
 * the steps of those tests: main started on a server setting, waiting for the servers' answers.
 */
final class ExchangeServers {
    private ExchangeServers() {
    }

    /** A new process whose main starts on the server setting, as setup saves it, after a first start. */
    static void startWithServer(String server) throws Exception {
        new MainTest().newProcess();
        Robolectric.buildActivity(main.class).setup();
        settle();
        main._config._setserver(server);
        main._config._saveconfig();
        new MainTest().newProcess();
        Robolectric.buildActivity(main.class).setup();
        settle();
    }

    static void settle() {
        for (int i = 0; i < 20; i++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    static void click(anywheresoftware.b4a.objects.ViewWrapper<?> v) {
        v.getObject().performClick();
        settle();
    }

    /**
     * Runs the main looper until done holds (the servers answer on their own threads), at most 20 s;
     * past that, a message box that waits for an answer is closed, so that a failing test ends.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        Thread closer = new Thread(() -> {
            try {
                Thread.sleep(20000);
                while (true) {
                    anywheresoftware.b4a.BA.handler.post(() -> {
                        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
                            d.dismiss();
                    });
                    Thread.sleep(500);
                }
            } catch (InterruptedException stop) {
            }
        });
        closer.start();
        try {
            for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
        } finally {
            closer.interrupt();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Answers each message box with OK, noting its text in told, until closed. */
    static AutoCloseable answerMessages(final java.util.List<String> told) {
        final java.util.Set<android.app.Dialog> answered = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        final Thread answerer = new Thread(() -> {
            try {
                while (true) {
                    // posted from another thread, it also reaches a message box's own wait
                    anywheresoftware.b4a.BA.handler.post(() -> {
                        // the newest box still shown: a box waiting for its answer may show another
                        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
                        for (int i = shown.size() - 1; i >= 0; i--)
                            if (shown.get(i) instanceof android.app.AlertDialog && shown.get(i).isShowing() && answered.add(shown.get(i))) {
                                android.app.AlertDialog d = (android.app.AlertDialog) shown.get(i);
                                told.add(shadowOf(d).getMessage().toString());
                                d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
                                break;
                            }
                    });
                    Thread.sleep(20);
                }
            } catch (InterruptedException stop) {
            }
        });
        answerer.start();
        return answerer::interrupt;
    }

    /** One value from the app's database. */
    static String local(String query) {
        SQL.CursorWrapper c = new SQL.CursorWrapper();
        c.setObject(databasesql.db.ExecQuery("SELECT (" + query + ") AS V"));
        c.setPosition(0);
        String v = c.GetString("V");
        c.Close();
        return v;
    }

    /** Apache FtpServer on the port, serving home to one user. */
    static FtpServer ftp(File home, int port, String user, String password) throws Exception {
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(port);
        factory.addListener("default", listener.createListener());
        BaseUser u = new BaseUser();
        u.setName(user);
        u.setPassword(password);
        u.setHomeDirectory(home.getAbsolutePath());
        u.setAuthorities(Collections.singletonList(new WritePermission()));
        factory.getUserManager().save(u);
        FtpServer server = factory.createServer();
        server.start();
        return server;
    }

    /**
     * Samba's smbd, run in the foreground with a configuration of its own under dir: one share "pos"
     * (dir/share), SMB1 allowed for the jcifs client, and one account, user, mapped to the system's
     * "nobody". Destroy the process to stop it.
     */
    static Process samba(File dir, int port, String user, String password) throws Exception {
        File share = new File(dir, "share");
        dir.setExecutable(true, false);
        for (String d : new String[]{"share", "private", "lock", "state", "cache", "run"})
            new File(dir, d).mkdirs();
        share.setWritable(true, false);
        Files.writeString(new File(dir, "users.map").toPath(), "nobody = " + user + "\n");
        File conf = new File(dir, "smb.conf");
        String p = dir.getAbsolutePath();
        Files.writeString(conf.toPath(), "[global]\nserver role = standalone server\nsmb ports = " + port
                + "\ninterfaces = lo\nbind interfaces only = yes\ndisable netbios = yes\nserver min protocol = NT1"
                + "\nload printers = no\nprinting = bsd\nprintcap name = /dev/null\nusername map = " + p + "/users.map"
                + "\npassdb backend = tdbsam:" + p + "/private/passdb.tdb\nprivate dir = " + p + "/private"
                + "\nlock directory = " + p + "/lock\nstate directory = " + p + "/state\ncache directory = " + p + "/cache"
                + "\npid directory = " + p + "/run\nncalrpc dir = " + p + "/run/ncalrpc\nlog file = " + p + "/smbd.log"
                + "\n[pos]\npath = " + share.getAbsolutePath() + "\nread only = no\n");
        Process add = new ProcessBuilder("smbpasswd", "-c", conf.getPath(), "-s", "-a", "nobody")
                .redirectErrorStream(true).redirectOutput(new File(dir, "smbpasswd.log")).start();
        try (OutputStream in = add.getOutputStream()) {
            in.write((password + "\n" + password + "\n").getBytes(StandardCharsets.UTF_8));
        }
        if (add.waitFor() != 0)
            throw new IOException("smbpasswd failed: " + Files.readString(new File(dir, "smbpasswd.log").toPath()));
        // smbd starts a session of its own (it ends its whole process group when it stops)
        Process smbd = new ProcessBuilder("smbd", "-F", "-s", conf.getPath())
                .redirectErrorStream(true).redirectOutput(new File(dir, "smbd.out")).start();
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                return smbd;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        smbd.destroy();
        throw new IOException("smbd did not start: " + Files.readString(new File(dir, "smbd.out").toPath()));
    }

    static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }
}
