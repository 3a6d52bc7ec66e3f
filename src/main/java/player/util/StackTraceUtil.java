/*
 * Renders the full printStackTrace output of a Throwable, including its causes, into a String
 * through a StringWriter instead of printing it.
 */
package player.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class StackTraceUtil {

    public static String stackTraceOf(Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true/*autoFlush*/);
        throwable.printStackTrace(pw);
        pw.flush();
        sw.flush();
        return sw.toString();
    }
}
