/*
 * Runs shell commands through one sh process and parses ping-style output lines. runCommands
 * writes each command and a final exit to the shell's stdin, waits for the process to end and
 * returns its stdout lines. The parse helpers read the first, second-to-last or last of those
 * lines for the host, IP, packet loss and average round-trip time, and sumIntegers and
 * averageLatency combine numeric strings. All methods are static and share no state.
 */
package com.elnoren.mobile.settings;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShellExecutor {

    public static final String NEWLINE = "\n";

    public static final String SHELL = "sh";

    /**
     * Ends the shell after the last command. Stdin is closed only in the finally block, so without
     * this line sh would keep waiting for input and waitFor would not return.
     */
    public static final String EXIT_COMMAND = "exit" + NEWLINE;

    public static List<String> runCommand(String command) {
        return runCommands(new String[] { command });
    }

    /**
     * Returns null for a null or empty array; otherwise returns the stdout lines, which are empty
     * or partial if an exception occurs. Null entries are skipped, and stderr lines go only into a
     * local builder.
     */
    public static List<String> runCommands(String[] commands) {
        List<String> result = new ArrayList<>();

        if (commands == null || commands.length == 0) {
            return null;
        }
        DataOutputStream os = null;
        BufferedReader reader = null;
        BufferedReader errorReader = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec(SHELL);
            os = new DataOutputStream(p.getOutputStream());
            for (String command : commands) {
                if (command != null) {
                    os.write(command.getBytes());
                    os.writeBytes(NEWLINE);
                    os.flush();
                }
            }

            os.writeBytes(EXIT_COMMAND);
            os.flush();

            p.waitFor();
            StringBuilder errorMsg = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            errorReader = new BufferedReader(new InputStreamReader(p.getErrorStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                result.add(line);
            }
            while ((line = errorReader.readLine()) != null) {
                errorMsg.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (reader != null) {
                    reader.close();
                }
                if (errorReader != null) {
                    errorReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The process is destroyed after the streams are closed, whether the commands
            // succeeded or not.
            if (p != null) {
                p.destroy();
            }
        }

        return result;
    }

    public static String parsePingHost(final List<String> origionalSegment) {
        if (origionalSegment.isEmpty()) {
            return null;
        }
        String firstLine = origionalSegment.get(0);
        String regex = "((http|ftp|https)://)?(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?";
        if (firstLine.contains("PING")) {
            Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(firstLine);
            if (m.find()) {
                return m.group(0);
            }
        }

        return null;
    }

    public static String parseIpAddress(List<String> origionalSegment) {
        if (origionalSegment.isEmpty()) {
            return null;
        }
        String firstLine = origionalSegment.get(0);
        String regex = "\\d+\\.\\d+\\.\\d+\\.\\d+";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(firstLine);
        if (m.find()) {
            return m.group(0);
        }
        return null;
    }

    public static String parsePacketLoss(List<String> origionalSegment) {
        // Needs at least three lines and reads the second-to-last one.
        if (origionalSegment.isEmpty() || origionalSegment.size() <= 2) {
            return null;
        }
        String lossPart = origionalSegment.get(origionalSegment.size() - 2);
        String result = null;
        if (lossPart.contains("packet loss")) {
            // The start skips "received" and the ", " after it (8 + 2 = 10): "4 packets
            // transmitted, 4 received, 25% packet loss" gives "25".
            String percentage = lossPart.substring(lossPart.indexOf("received") + 10, lossPart.indexOf("%"));
            try {
                // The percentage becomes a fraction rounded half-up to zero decimals: "25" is 0.25
                // and gives "0", while "50" and "100" both give "1".
                BigDecimal b = new BigDecimal(Float.parseFloat(percentage) / 100.0 * 1.0);
                result = b.setScale(0, BigDecimal.ROUND_HALF_UP) + "";
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String parseAverageRtt(List<String> origionalSegment) {
        if (origionalSegment.isEmpty()) {
            return null;
        }
        // Needs at least two lines and reads only the last one.
        if (origionalSegment.size() <= 1) {
            return null;
        }
        String firstRtt = origionalSegment.get(origionalSegment.size() - 1);
        if (firstRtt.contains("avg")) {
            // Field 4 after splitting on "/" is the average: "rtt min/avg/max/mdev =
            // 10.1/20.2/30.3/1.0 ms" splits into "rtt min", "avg", "max", "mdev = 10.1", "20.2",
            // and so on, giving "20.2".
            String avgRtt = firstRtt.split("/")[4];

            return avgRtt;
        }

        return null;
    }

    /**
     * Adds every entry that parses as an int and skips the rest: ["3", "x", "4"] gives "7", and an
     * empty list gives null.
     */
    public static String sumIntegers(List<String> strs) {
        if (strs.isEmpty())
            return null;
        int sum = 0;
        for (int i = 0; i < strs.size(); i++) {
            try {
                sum += Integer.parseInt(strs.get(i));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return sum + "";
    }

    /**
     * Mean of the entries with an "ms" suffix; a zero sum returns "0ms". Unlike sumIntegers, a
     * non-numeric entry throws NumberFormatException out of this method.
     */
    public static String averageLatency(List<String> strs) {
        if (strs.isEmpty())
            return null;
        double sum = 0D;
        for (int i = 0; i < strs.size(); i++) {
            sum += Double.parseDouble(strs.get(i));
        }
        // "#.000" keeps three decimals and drops a leading zero: ["10", "20.5"] gives "15.250ms",
        // and ["0.5"] gives ".500ms".
        DecimalFormat df = new DecimalFormat("#.000");
        return sum == 0 ? "0ms" : df.format(sum / strs.size()) + "ms";
    }

}
