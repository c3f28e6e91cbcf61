/*
 * Stand-in for the StringUtils B4A library's CSV functions: LoadCSV reads a UTF-8 text file (from
 * any folder File knows, the assets included) into a List of String[] rows, the first row too;
 * fields are split at the separator and may be quoted with " ("" inside quotes is one ").
 * SaveCSV writes such a List back, quoting the fields that need it; lines end with CRLF.
 */
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * LoadCSV reads the whole file, drops a leading BOM and scans it one character at a time, ending a
 * row at CR, LF or CRLF and skipping empty lines; for example, a,"b""c" gives {"a", "b"c"}.
 * SaveCSV builds the whole text in memory, writes null fields as empty and opens the file with
 * append false.
 */
public class StringUtils {
    public List LoadCSV(String dir, String fileName, char separator) throws IOException {
        String text;
        try (InputStream in = File.OpenInput(dir, fileName).getObject()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; )
                bytes.write(b, 0, n);
            text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
        if (text.startsWith("\uFEFF"))
            text = text.substring(1);
        List rows = new List();
        rows.Initialize();
        ArrayList<String> row = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false, lineHasData = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (quoted) {
                if (c == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"') {
                    field.append('"');
                    i++;
                } else if (c == '"') {
                    quoted = false;
                } else {
                    field.append(c);
                }
            } else if (c == '"') {
                quoted = true;
                lineHasData = true;
            } else if (c == separator) {
                row.add(field.toString());
                field.setLength(0);
                lineHasData = true;
            } else if (c == '\r' || c == '\n') {
                if (c == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n')
                    i++;
                if (lineHasData || field.length() > 0) {
                    row.add(field.toString());
                    rows.Add(row.toArray(new String[0]));
                }
                row.clear();
                field.setLength(0);
                lineHasData = false;
            } else {
                field.append(c);
            }
        }
        if (lineHasData || field.length() > 0) {
            row.add(field.toString());
            rows.Add(row.toArray(new String[0]));
        }
        return rows;
    }

    public void SaveCSV(String dir, String fileName, char separator, List rows) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int r = 0; r < rows.getSize(); r++) {
            String[] row = (String[]) rows.Get(r);
            for (int i = 0; i < row.length; i++) {
                if (i > 0)
                    sb.append(separator);
                String f = row[i] == null ? "" : row[i];
                if (f.indexOf(separator) >= 0 || f.indexOf('"') >= 0 || f.indexOf('\n') >= 0 || f.indexOf('\r') >= 0)
                    sb.append('"').append(f.replace("\"", "\"\"")).append('"');
                else
                    sb.append(f);
            }
            sb.append("\r\n");
        }
        try (OutputStream out = File.OpenOutput(dir, fileName, false).getObject()) {
            out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
