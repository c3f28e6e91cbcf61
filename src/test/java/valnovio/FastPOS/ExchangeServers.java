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
import java.util.Collections;

/** The file servers that the exchange tests start on this machine, each on a free loopback port. */
final class ExchangeServers {
    private ExchangeServers() {
    }

    /** Apache FtpServer serving home to one user; its port is getListener("default").getPort(). */
    static FtpServerFactory ftp(File home, String user, String password) throws Exception {
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        BaseUser u = new BaseUser();
        u.setName(user);
        u.setPassword(password);
        u.setHomeDirectory(home.getAbsolutePath());
        u.setAuthorities(Collections.singletonList(new WritePermission()));
        factory.getUserManager().save(u);
        FtpServer server = factory.createServer();
        server.start();
        return factory;
    }

    /**
     * Samba's smbd, run in the foreground with a configuration of its own under dir: one share "pos"
     * (dir/share), SMB1 allowed for the jcifs client, and one account, user, mapped to the system's
     * "nobody". Destroy the process to stop it.
     */
    static Process samba(File dir, int port, String user, String password) throws Exception {
        File share = new File(dir, "share");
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
        Process smbd = new ProcessBuilder("smbd", "-F", "--no-process-group", "-s", conf.getPath())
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
