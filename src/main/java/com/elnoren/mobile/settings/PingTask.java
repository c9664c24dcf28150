/*
 * Runs ten single-packet pings to one host, a second apart, and reports each round to the
 * activity's handler as two messages. Code 0 carries the host, plus the resolved host and IP when
 * both parse. Code 1 carries delay and loss recomputed from the activity's pingErrors and pingLog
 * lists, which this task appends to and never clears.
 */
package com.elnoren.mobile.settings;

import android.os.Message;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

class PingTask implements Runnable {
    final String host;
    final PingActivity activity;

    /**
     * 连Ping 任务线程.
     * 
     * @param host 目标host.
     */
    PingTask(PingActivity pingActivity, String host) {
        activity = pingActivity;
        this.host = host;
    }

    @Override
    public void run() {
        // Ten rounds, each followed by a one-second sleep, and each ping may take up to the
        // ten-second -w deadline.
        for (int i = 0; i < 10; i++) {
            List<String> list = new ArrayList<String>();
            list = ShellExecutor.runCommand("ping -c 1 -w 10 " + host);
            String realHost = ShellExecutor.parsePingHost(list);
            String ipAddress = ShellExecutor.parseIpAddress(list);
            String averageRtt = ShellExecutor.parseAverageRtt(list);
            String packetLoss = ShellExecutor.parsePacketLoss(list);
            Ping pingresultF = new Ping();

            // Both fields must parse; otherwise only the host is set on the code 0 result.
            if (realHost != null && ipAddress != null) {
                Message msg = new Message();
                pingresultF.setHost(host);
                pingresultF.setRealHost(realHost);
                pingresultF.setIp(ipAddress);
                msg.obj = pingresultF;
                msg.what = 0;
                activity.handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                pingresultF.setHost(host);
                msg.obj = pingresultF;
                msg.what = 0;
                activity.handler.sendMessage(msg);
            }

            if (averageRtt != null && packetLoss != null) {
                activity.pingErrors.add(averageRtt);
                activity.pingLog.add(packetLoss);
                Message msg = new Message();
                pingresultF.setHost(host);
                // Delay and loss are recomputed from the whole lists each round, not just from the
                // latest ping.
                pingresultF.setDelay(ShellExecutor.averageLatency(activity.pingErrors));// 平均时延
                pingresultF.setLost(ShellExecutor.sumIntegers(activity.pingLog));// 平均丢包率
                msg.what = 1;
                msg.obj = pingresultF;
                activity.handler.sendMessage(msg);
            } else {
                // A failed round appends "0" to pingErrors and "1" to pingLog, so it still counts.
                // For example, if round two of three fails, pingErrors holds [rtt1, "0", rtt3] and
                // the delay is computed over all three entries.
                activity.pingErrors.add("0");
                activity.pingLog.add("1");
                Message msg = new Message();
                pingresultF.setHost(host);
                pingresultF.setDelay(ShellExecutor.averageLatency(activity.pingErrors));// 平均时延
                pingresultF.setLost(ShellExecutor.sumIntegers(activity.pingLog));// 平均丢包率
                msg.what = 1;
                msg.obj = pingresultF;
                activity.handler.sendMessage(msg);
            }
            SystemClock.sleep(1000);
        }
    }

}
