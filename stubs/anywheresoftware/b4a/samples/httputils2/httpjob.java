/*
 * Stand-in for the HttpUtils2 B4A library's HttpJob class module: one HTTP request and its answer.
 * _poststring prepares the request (headers may still be set through _getrequest until the caller's
 * code returns) and hands it to httputils2service, which sends it and raises JobDone(job) on the
 * target module given to _initialize.
 */
package anywheresoftware.b4a.samples.httputils2;

import anywheresoftware.b4a.BA;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

public class httpjob {
    public String _jobname = "";
    public boolean _success;
    public String _errormessage = "";
    BA ba;
    Object target;
    Request request;
    byte[] response;

    public String _initialize(BA ba, String name, Object target) {
        this.ba = ba;
        this._jobname = name;
        this.target = target;
        return "";
    }

    public String _poststring(String link, String text) {
        request = new Request(link, "POST", text.getBytes(StandardCharsets.UTF_8));
        httputils2service._submitjob(this);
        return "";
    }

    public Request _getrequest() {
        return request;
    }

    /** The answer's body as UTF-8 text. */
    public String _getstring() {
        return new String(response, StandardCharsets.UTF_8);
    }

    public String _release() {
        response = null;
        return "";
    }

    /** What is sent: address, method, body and headers. */
    public static class Request {
        final String url;
        final String method;
        final byte[] body;
        final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

        Request(String url, String method, byte[] body) {
            this.url = url;
            this.method = method;
            this.body = body;
        }

        public void SetHeader(String name, String value) {
            headers.put(name, value);
        }
    }
}
