/*
 * Measures round-trip times by running the system ping command once per host and reading the
 * time=... ms figure from its output. measureLatencies runs one PingTask per host on the shared
 * executor and waits on a latch for up to the timeout, returning whatever results have arrived.
 * Failures of any kind during a ping yield the given default latency instead of an exception,
 * except for throwables other than IOException and InterruptedException.
 */
package com.xiaomi.accountsdk.network;

import android.util.Log;

import com.xiaomi.accountsdk.utils.CloseUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PingTester {
    public static final String TAG = PingTester.class.getSimpleName();

    // Extracts the round-trip time in milliseconds from the ping output.
    protected int parseLatency(String output, int defaultLatency) {
        // E.g. output containing "time=12.6 ms" yields 13 after rounding; output with no match
        // returns defaultLatency.
        Matcher matcher = Pattern.compile("time\\s*=\\s*([\\d\\.]+)\\s*ms").matcher(output);
        return matcher.find() ? Math.round(Float.valueOf(matcher.group(1)).floatValue()) : defaultLatency;
    }

    protected Process startPing(String host) throws IOException {
        // The -c 1 option sends a single echo request, so the process ends after one reply or
        // failure.
        return Runtime.getRuntime().exec("ping -c 1 " + host);
    }

    protected int pingHost(String host, int defaultLatency) {
        BufferedReader bufferedReader = null;
        Process startPing = null;
        try {
            startPing = startPing(host);
            // Only a zero exit code leads to parsing; any other exit code returns defaultLatency
            // without reading output.
            if (startPing.waitFor() == 0) {
                StringBuilder sb = new StringBuilder();
                bufferedReader = new BufferedReader(new InputStreamReader(startPing.getInputStream()));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    // Lines are joined without separators; the pattern still finds the time field
                    // inside the joined text.
                    sb.append(readLine);
                }
                int parseLatency = parseLatency(sb.toString(), defaultLatency);
                CloseUtils.closeQuietly(bufferedReader);
                return parseLatency;
            }
            return defaultLatency;
        } catch (InterruptedException e) {
            if (bufferedReader != null) {
                CloseUtils.closeQuietly(bufferedReader);
            }
            return defaultLatency;
        } catch (IOException e) {
            if (bufferedReader != null) {
                CloseUtils.closeQuietly(bufferedReader);
            }
            return defaultLatency;
        } catch (Throwable e) {
            if (bufferedReader != null) {
                CloseUtils.closeQuietly(bufferedReader);
            }
            throw e;
        } finally {
            if (startPing != null) {
                // Runs on every path, including early returns, so no ping process is left running.
                startPing.destroy();
            }
        }
    }

    public Map<String, Integer> measureLatencies(List<String> list, long timeout, TimeUnit timeUnit) {
        if (list != null) {
            // One count per host; an empty list gives a zero latch, so await returns at once with
            // an empty map.
            CountDownLatch countDownLatch = new CountDownLatch(list.size());
            ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap();
            for (String host : list) {
                TaskExecutor.execute(new PingTask(this, concurrentHashMap, host, countDownLatch));
            }
            try {
                // Returns after the timeout even if pings are still running; late results can
                // still be added to the returned map afterwards.
                countDownLatch.await(timeout, timeUnit);
            } catch (InterruptedException e) {
                Log.e(TAG, "getLatencies", e);
            }
            // Hosts whose pings have not finished are simply absent from the map.
            return concurrentHashMap;
        }
        // A null list yields null, not an empty map.
        return null;
    }
}
