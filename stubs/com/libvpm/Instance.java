/*
 * Stand-in for the SDK of the remote fiscal service (com.libvpm) that RecJournalVpm calls: a small
 * working replacement that keeps its state under the instance-states directory.
 */
package com.libvpm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Properties;

/**
 * The service session. Tickets are booked locally: the ticket counter and the shift's revenue live
 * in instance.state, and each ticket and shift close is appended to journal.log, both in the
 * instance-states directory.
 */
public class Instance {
    private final Settings settings;
    private final File stateFile;
    private final File journal;
    private long tickets;
    private long revenue;
    private boolean started;

    public Instance(Settings settings) throws VpmException {
        if (settings.instanceStatesDir == null || !new File(settings.instanceStatesDir).isDirectory())
            throw new VpmException("No instance states directory: " + settings.instanceStatesDir);
        this.settings = settings;
        stateFile = new File(settings.instanceStatesDir, "instance.state");
        journal = new File(settings.instanceStatesDir, "journal.log");
    }

    public void start() throws VpmException {
        Properties p = new Properties();
        if (stateFile.exists()) {
            try (InputStream in = new FileInputStream(stateFile)) {
                p.load(in);
            } catch (IOException e) {
                throw new VpmException("State not read", e);
            }
        }
        tickets = Long.parseLong(p.getProperty("tickets", "0"));
        revenue = Long.parseLong(p.getProperty("revenue", "0"));
        started = true;
    }

    public void stop() throws VpmException {
        save();
        started = false;
    }

    /** Connects to the service's host and port within the timeout. */
    public void pingServer() throws VpmException {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(settings.host, settings.port), (int) settings.timeout);
        } catch (IOException | IllegalArgumentException e) {
            throw new VpmException("No connection to " + settings.host + ":" + settings.port, e);
        }
    }

    public vpmMode_t mode() {
        return started ? vpmMode_t.MODE_NORMAL : vpmMode_t.MODE_BLOCKED;
    }

    /** Tickets are booked at once, so nothing waits to be sent. */
    public long rescueQueueSize() throws VpmException {
        return 0;
    }

    public TicketResponse processTicket(Ticket ticket) throws VpmException {
        if (!started)
            throw new VpmException("Instance not started");
        if (ticket.total == null)
            throw new VpmException("Ticket not closed");
        if (ticket.operation == vpmOperation_t.VPM_OPERATION_SELL)
            revenue += ticket.total;
        else if (ticket.operation == vpmOperation_t.VPM_OPERATION_SELL_RETURN)
            revenue -= ticket.total;
        tickets++;
        StringBuilder line = new StringBuilder("ticket " + tickets + " " + ticket.operation + " time=" + ticket.time + " user=" + ticket.userId);
        for (Commodity c : ticket.commodities)
            line.append(" item=").append(c.name).append(':').append(c.quantity).append('x').append(c.price).append('=').append(c.total);
        for (Payment p : ticket.payments)
            line.append(" payment=").append(p.type).append(':').append(p.amount);
        append(line.append(" total=").append(ticket.total).toString());
        save();
        return new TicketResponse(tickets);
    }

    /** Closes the shift: returns its revenue and starts the next shift at zero. */
    public ReportResponse processCloseShift(long epochSeconds) throws VpmException {
        if (!started)
            throw new VpmException("Instance not started");
        ReportResponse r = new ReportResponse(revenue);
        append("close shift time=" + epochSeconds + " revenue=" + revenue);
        revenue = 0;
        save();
        return r;
    }

    private void append(String line) throws VpmException {
        try (Writer w = new FileWriter(journal, true)) {
            w.write(line + "\n");
        } catch (IOException e) {
            throw new VpmException("Journal not written", e);
        }
    }

    private void save() throws VpmException {
        Properties p = new Properties();
        p.setProperty("tickets", Long.toString(tickets));
        p.setProperty("revenue", Long.toString(revenue));
        try (OutputStream out = new FileOutputStream(stateFile)) {
            p.store(out, null);
        } catch (IOException e) {
            throw new VpmException("State not written", e);
        }
    }
}
