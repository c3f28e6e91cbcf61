/*
 * Stand-in for the HttpUtils2 B4A library's service module: sends the jobs' requests with
 * java.net.HttpURLConnection on a background thread and raises JobDone(job) on each job's target
 * module on the main thread.
 */
package anywheresoftware.b4a.samples.httputils2;

import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class httputils2service {
    /** Sends the job's request once the calling code has returned (it may still set headers). */
    static void _submitjob(final httpjob job) {
        BA.handler.post(() -> new Thread(() -> {
            try {
                job.response = send(job.request);
                job._success = true;
            } catch (IOException e) {
                job._success = false;
                job._errormessage = e.getMessage() != null ? e.getMessage() : e.toString();
            }
            BA.handler.post(() -> new BA(job.ba, job.target, null, job.target.getClass().getName())
                    .raiseEvent(job, "jobdone", job));
        }).start());
    }

    private static byte[] send(httpjob.Request request) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            c.setRequestMethod(request.method);
            for (Map.Entry<String, String> h : request.headers.entrySet())
                c.setRequestProperty(h.getKey(), h.getValue());
            if (request.body != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(request.body);
                }
            }
            int code = c.getResponseCode();
            if (code / 100 != 2) {
                InputStream err = c.getErrorStream();
                throw new IOException(err == null ? c.getResponseMessage() : new String(err.readAllBytes(), "UTF-8"));
            }
            try (InputStream in = c.getInputStream()) {
                return in.readAllBytes();
            }
        } finally {
            c.disconnect();
        }
    }
}
