/*
 * Stand-in for the licence service that the app's licence check (licenseclass) calls by SOAP 1.1: an
 * HTTP server on this machine's loopback address. Each POST must be a well-formed SOAP envelope whose
 * body holds the operation that the SOAPAction header names (http://tempuri.org/ILiveProductsRegistrationService/<operation>);
 * anything else answers a SOAP fault. GatewayInfo answers the service's version and this machine's
 * clock. The service registers nobody: RegisterProduct answers AuthenticationFailed, RegisterCustomer
 * and HeartBeat answer Error. Every answer carries the server's clock as ServerRealTime.
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

public class LicenseServer implements Closeable {
    public static final String PATH = "/LiveProductsRegistrationsService/LiveProductsRegistrationService.svc";
    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String SERVICE_NS = "http://tempuri.org/";
    private static final String ACTION_PREFIX = SERVICE_NS + "ILiveProductsRegistrationService/";

    private final HttpServer http;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    /** Serves on the port (0: any free one). */
    public LicenseServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(PATH, this::handle);
        http.setExecutor(worker);
        http.start();
    }

    /** The service's address on this machine. */
    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PATH;
    }

    private void handle(HttpExchange ex) throws IOException {
        String action = String.valueOf(ex.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
        String operation = action.startsWith(ACTION_PREFIX) ? action.substring(ACTION_PREFIX.length()) : "";
        String fault = check(ex.getRequestBody(), operation);
        String result;
        if (fault != null)
            result = null;
        else if (operation.equals("GatewayInfo"))
            result = "<GatewayVersion>1.0</GatewayVersion>";
        else if (operation.equals("RegisterProduct"))
            result = "<Result>AuthenticationFailed</Result>";
        else if (operation.equals("RegisterCustomer") || operation.equals("HeartBeat"))
            result = "<Result>Error</Result>";
        else {
            result = null;
            fault = "Unknown operation: " + action;
        }
        String body = fault != null
                ? "<s:Fault><faultcode>s:Client</faultcode><faultstring>" + escape(fault) + "</faultstring></s:Fault>"
                : "<" + operation + "Response xmlns='" + SERVICE_NS + "'><" + operation + "Result>" + result
                        + "<ServerRealTime>" + LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)
                        + "</ServerRealTime></" + operation + "Result></" + operation + "Response>";
        byte[] reply = ("<?xml version='1.0' encoding='utf-8'?><s:Envelope xmlns:s='" + SOAP_NS + "'><s:Body>" + body
                + "</s:Body></s:Envelope>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(fault != null ? 500 : 200, reply.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply);
        }
    }

    /** null when the request is a SOAP envelope whose body's first element is the operation; else why not. */
    private static String check(InputStream request, String operation) {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Element envelope = f.newDocumentBuilder().parse(request).getDocumentElement();
            if (!SOAP_NS.equals(envelope.getNamespaceURI()) || !"Envelope".equals(envelope.getLocalName()))
                return "Not a SOAP envelope";
            Element body = (Element) envelope.getElementsByTagNameNS(SOAP_NS, "Body").item(0);
            Element op = body == null ? null : (Element) body.getElementsByTagNameNS(SERVICE_NS, operation).item(0);
            return op == null ? "The body holds no " + operation : null;
        } catch (Exception e) {
            return "Malformed request: " + e.getMessage();
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    @Override
    public void close() {
        http.stop(0);
        worker.shutdown();
    }
}
