/*
 * Stand-in for the vCard library's VCardParser (android-vcard, served by no registry), under the
 * names contact/ContactProvider uses: gga(text, charset, builder) parses vCard 2.1 and 3.0 text
 * (folded lines, quoted-printable values in the given or the stated charset) and adds one node per
 * BEGIN:VCARD ... END:VCARD block to the builder.
 */
package a_vcard.anroid.kly.gga.gga;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import a_vcard.anroid.kly.gga.dck;
import a_vcard.anroid.kly.gga.tat;

public class tny {
    public boolean gga(String data, String charset, tat builder) throws egn, IOException {
        if (data == null) {
            throw new egn("no vCard data");
        }
        dck node = null;
        for (String line : unfold(data)) {
            if (line.trim().length() == 0) {
                continue;
            }
            int colon = line.indexOf(':');
            if (colon <= 0) {
                throw new egn("invalid vCard line: " + line);
            }
            String[] head = line.substring(0, colon).split(";");
            String name = head[0].trim().toUpperCase(Locale.US);
            // A group prefix ("item1.TEL") is dropped.
            name = name.substring(name.indexOf('.') + 1);
            String value = line.substring(colon + 1);
            if ("BEGIN".equals(name) && "VCARD".equalsIgnoreCase(value.trim())) {
                if (node != null) {
                    throw new egn("nested BEGIN:VCARD");
                }
                node = new dck();
            } else if ("END".equals(name) && "VCARD".equalsIgnoreCase(value.trim())) {
                if (node == null) {
                    throw new egn("END:VCARD without BEGIN:VCARD");
                }
                builder.kly.add(node);
                node = null;
            } else if (node == null) {
                throw new egn("property outside a vCard: " + line);
            } else {
                boolean quotedPrintable = false;
                String valueCharset = charset;
                StringBuilder params = new StringBuilder();
                for (int i = 1; i < head.length; i++) {
                    String param = head[i].trim();
                    String upper = param.toUpperCase(Locale.US);
                    if (upper.equals("QUOTED-PRINTABLE") || upper.equals("ENCODING=QUOTED-PRINTABLE")) {
                        quotedPrintable = true;
                    } else if (upper.startsWith("CHARSET=")) {
                        valueCharset = param.substring("CHARSET=".length());
                    } else if (param.length() > 0) {
                        params.append(params.length() == 0 ? "" : ";").append(param);
                    }
                }
                if (quotedPrintable) {
                    value = decodeQuotedPrintable(value, valueCharset);
                }
                node.properties.add(new String[] { name, params.toString(), value });
            }
        }
        if (node != null) {
            throw new egn("END:VCARD missing");
        }
        return true;
    }

    /**
     * Joins folded lines (a line starting with a space or tab continues the previous one) and
     * quoted-printable soft line breaks (a line of such a property ending in "=").
     */
    private static List<String> unfold(String data) {
        List<String> lines = new ArrayList<String>();
        StringBuilder current = null;
        for (String line : data.split("\r\n|\r|\n", -1)) {
            if (current != null && line.length() > 0 && (line.charAt(0) == ' ' || line.charAt(0) == '\t')) {
                current.append(line, 1, line.length());
            } else if (current != null && current.length() > 0 && current.charAt(current.length() - 1) == '='
                    && current.indexOf(":") > 0
                    && current.substring(0, current.indexOf(":")).toUpperCase(Locale.US).contains("QUOTED-PRINTABLE")) {
                current.setLength(current.length() - 1);
                current.append(line);
            } else {
                if (current != null) {
                    lines.add(current.toString());
                }
                current = new StringBuilder(line);
            }
        }
        if (current != null) {
            lines.add(current.toString());
        }
        return lines;
    }

    private static String decodeQuotedPrintable(String value, String charset) throws egn, IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '=') {
                if (i + 2 >= value.length()) {
                    throw new egn("broken quoted-printable value: " + value);
                }
                int hi = Character.digit(value.charAt(i + 1), 16);
                int lo = Character.digit(value.charAt(i + 2), 16);
                if (hi < 0 || lo < 0) {
                    throw new egn("broken quoted-printable value: " + value);
                }
                bytes.write(hi * 16 + lo);
                i += 2;
            } else {
                bytes.write(String.valueOf(c).getBytes(charset));
            }
        }
        return bytes.toString(charset);
    }
}
