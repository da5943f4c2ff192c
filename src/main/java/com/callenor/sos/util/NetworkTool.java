/*
 * Runs the system ping command against one fixed host and returns its combined output as text for
 * diagnostics.
 */
package com.callenor.sos.util;

import com.callenor.sos.log.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Network diagnostics.
 */
public final class NetworkTool {
    /** The host that runPing checks. */
    private static final String PING_HOST = "www.sosapp.example";

    private NetworkTool() {
    }

    /** Output of a short system ping to the service host, or null when ping cannot run. */
    public static String runPing() {
        Process process = null;
        try {
            // -c 3 sends three echo requests and -w 10 caps the run at ten seconds. Merging stderr
            // into stdout returns ping's error text too and leaves only one pipe to drain.
            process = new ProcessBuilder("ping", "-c", "3", "-w", "10", PING_HOST).redirectErrorStream(true).start();
            final BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            final StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            reader.close();
            // waitFor comes after the output is fully read, because waiting first could block once
            // the pipe buffer fills.
            process.waitFor();
            return sb.toString();
        } catch (Exception e) {
            Logger.w(e);
            return null;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
