/*
 * Checks FileUtils' download and download-and-unzip against a local HTTP server that answers from
 * the files map and gives 404 for anything else. Each test puts bytes in the map, starts a
 * download into the Robolectric app's files folder, and waits through Recorder for the listener's
 * final call and its thread before reading results. The tests pin progress order, failure without
 * a file, parent folder creation, and refusal to write zip entries outside the target folder.
 */
package com.brimevia.gameservice.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    private final File folder = RuntimeEnvironment.getApplication().getFilesDir();
    /**
     * Compared by reference in the handler, so only a missing path, not a file that happens to
     * hold these bytes, gets 404.
     */
    private static final byte[] NOT_FOUND = "not found".getBytes();
    private final Map<String, byte[]> files = new HashMap<>();
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port; url reads back the one chosen.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.getOrDefault(exchange.getRequestURI().getPath(), NOT_FOUND);
            // The length given here becomes Content-Length, which the download reports as its
            // total: 5000 bytes give start 5000.
            exchange.sendResponseHeaders(body == NOT_FOUND ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Records the listener's calls in order; await waits for the thread that ended the download. */
    private static class Recorder implements FileUtils.OnDownloadListener {
        final List<String> calls = new CopyOnWriteArrayList<>();
        /**
         * Counted down once, by whichever of success or failure ends the download.
         */
        final CountDownLatch ended = new CountDownLatch(1);
        Thread thread;

        @Override public void onDownloadSuccess() { end("success"); }

        @Override public void onDownloadStart(long totalLength) { calls.add("start " + totalLength); }

        @Override public void onDownloading(long loadedLength, int percent) { calls.add(loadedLength + " " + percent + "%"); }

        @Override public void onDownloadFailed() { end("failed"); }

        private void end(String call) {
            calls.add(call);
            thread = Thread.currentThread();
            ended.countDown();
        }

        List<String> await() throws InterruptedException {
            assertTrue(ended.await(10, TimeUnit.SECONDS));
            // Joining the ending thread makes sure the download has finished writing and closing
            // before the test reads the file.
            thread.join(10000);
            return calls;
        }
    }

    @Test
    public void downloadWritesTheFileAndReportsProgress() throws Exception {
        byte[] data = new byte[5000];
        Arrays.fill(data, (byte) 7);
        files.put("/data.bin", data);
        // The sub folder does not exist yet, so the download must create parent folders.
        File target = new File(folder, "sub/data.bin");
        Recorder recorder = new Recorder();
        FileUtils.downloadFile(url("/data.bin"), target.getPath(), recorder);
        List<String> calls = recorder.await();
        assertEquals("start 5000", calls.get(0));
        // Only the last two calls are fixed; how many progress calls come between depends on read
        // sizes.
        assertEquals(Arrays.asList("5000 100%", "success"), calls.subList(calls.size() - 2, calls.size()));
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void downloadFailsForBareFileNameAndHttpError() throws Exception {
        Recorder bare = new Recorder();
        // A target with no folder fails at once on the calling thread, so calls is read without
        // await.
        FileUtils.downloadFile(url("/data.bin"), "data.bin", bare);
        assertEquals(Collections.singletonList("failed"), bare.calls);
        Recorder missing = new Recorder();
        File target = new File(folder, "missing");
        FileUtils.downloadFile(url("/missing"), target.getPath(), missing);
        assertEquals(Collections.singletonList("failed"), missing.await());
        // A 404 must leave no file, not even an empty one.
        assertFalse(target.exists());
    }

    @Test
    public void downloadAndZipExtractsInsideTheFolderOnly() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // ../evil.txt tries to escape dest; each entry's content is its own name, so the reads
            // below check which entry landed where.
            for (String name : new String[]{"a.txt", "../evil.txt", "sub/b.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes());
                out.closeEntry();
            }
        }
        files.put("/pack.zip", zip.toByteArray());
        File dest = new File(folder, "dest");
        Recorder recorder = new Recorder();
        FileUtils.downloadAndZipFile(url("/pack.zip"), dest.getPath(), recorder);
        List<String> calls = recorder.await();
        assertEquals("success", calls.get(calls.size() - 1));
        String[] names = dest.list();
        Arrays.sort(names);
        assertArrayEquals(new String[]{"a.txt", "sub"}, names);
        assertEquals("a.txt", new String(Files.readAllBytes(new File(dest, "a.txt").toPath())));
        assertEquals("sub/b.txt", new String(Files.readAllBytes(new File(dest, "sub/b.txt").toPath())));
        // The escape would land beside dest in folder, so its absence shows that entry was not
        // written there.
        assertFalse(new File(folder, "evil.txt").exists());
    }
}
