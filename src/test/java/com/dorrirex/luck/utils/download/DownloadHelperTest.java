/*
 * Checks that `DownloadHelper` fetches a file from a local HTTP server to a target file and
 * broadcasts progress under the given action. A receiver collects each broadcast `FileInfo`. The
 * test idles the main looper so broadcasts get delivered, polling until one arrives with status 46
 * or 15 seconds pass. The last report and the bytes on disk are then compared with what the server
 * sent.
 */
package com.dorrirex.luck.utils.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadHelperTest {

    @Test
    public void downloadsFileAndBroadcastsFinish() throws Exception {
        // 300 KiB of random bytes from a fixed seed, so the content is the same on every run.
        final byte[] content = new byte[300 * 1024];
        new Random(7).nextBytes(content);
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/video.mp4", exchange -> {
            // Sends the exact length, so the downloader can know the full size up front and
            // compare it with what it received.
            exchange.sendResponseHeaders(200, content.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content);
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            final List<FileInfo> received = new ArrayList<>();
            // registered the way TikTokActivity registers its receiver
            app.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Each broadcast carries its `FileInfo` under this extra key; reports are kept
                    // in arrival order.
                    received.add((FileInfo) intent.getSerializableExtra("example_download_extra"));
                }
            }, new IntentFilter("VidoeDetails"));

            File target = new File(app.getExternalFilesDir("luck"), "1.mp4");
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/video.mp4";
            // The third argument is the broadcast action, and it must match the receiver's filter
            // for any report to arrive.
            DownloadHelper.getInstance().addTask(url, target, "VidoeDetails").submit(app);

            FileInfo last = null;
            long deadline = System.currentTimeMillis() + 15000;
            while (System.currentTimeMillis() < deadline) {
                // Broadcasts are delivered on the main looper, which runs only when idled here;
                // without this no report would ever be seen.
                shadowOf(Looper.getMainLooper()).idle();
                if (!received.isEmpty()) {
                    last = received.get(received.size() - 1);
                    // Stops at the first report with status 46, the status the assertions below
                    // require of the final report.
                    if (last.getDownloadStatus() == 46) break;
                }
                Thread.sleep(20);
            }
            assertNotNull(last);
            assertEquals(46, last.getDownloadStatus());
            assertEquals(target.getAbsolutePath(), last.getFilePath());
            // Both the total size and the downloaded position must equal the 307200 bytes sent,
            // and the file must hold exactly those bytes.
            assertEquals(content.length, last.getSize());
            assertEquals(content.length, last.getDownloadLocation());
            assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        } finally {
            // Stopped in `finally`, so a failed assertion does not leave the server's port bound.
            server.stop(0);
        }
    }
}
