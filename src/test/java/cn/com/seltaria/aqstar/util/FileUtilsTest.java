/*
 * Checks that FileUtils.downloadFileWithResume completes a partly downloaded file for two kinds of
 * server. Before each test, serve() starts a loopback HttpServer whose handler acts by path;
 * stop() shuts it down after. resume() writes the first four bytes to a temporary file, downloads
 * into it and reads the whole file back. One server hides the length and honours ranges; the other
 * gives the length but ignores ranges. Both must end with exactly FILE.
 */
package cn.com.seltaria.aqstar.util;

import static org.junit.Assert.assertArrayEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The resumable download ends with the whole file, whatever the server says of length and range. */
public class FileUtilsTest {
    /**
     * Ten ASCII bytes; the partial file holds its first four.
     */
    private static final byte[] FILE = "0123456789".getBytes(StandardCharsets.US_ASCII);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;

    /**
     * "/ranged" tells no length on HEAD and sends the range asked for; "/whole" tells the length
     * and always sends the whole file.
     */
    @Before
    public void serve() throws IOException {
        // Port 0 lets the system choose a free port, which is then read from server.getAddress().
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean ranged = exchange.getRequestURI().getPath().equals("/ranged");
            String range = exchange.getRequestHeaders().getFirst("Range");
            if ("HEAD".equals(exchange.getRequestMethod())) {
                if (!ranged) {
                    exchange.getResponseHeaders().set("Content-Length", String.valueOf(FILE.length));
                }
                // With -1, HttpServer sends no body, so HEAD returns headers only.
                exchange.sendResponseHeaders(200, -1);
            } else if (ranged && range != null) {
                // Reads the start offset from a header such as "bytes=4-", giving 4.
                int from = Integer.parseInt(range.substring("bytes=".length(), range.indexOf('-')));
                // Status 206 with the remaining 10 - 4 = 6 bytes.
                exchange.sendResponseHeaders(206, FILE.length - from);
                exchange.getResponseBody().write(FILE, from, FILE.length - from);
            } else {
                // Any other request gets the full 10 bytes with status 200, whatever Range asked
                // for.
                exchange.sendResponseHeaders(200, FILE.length);
                exchange.getResponseBody().write(FILE);
            }
            // Closing ends the exchange so the client sees the end of the body.
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private byte[] resume(String path) throws IOException {
        File partial = folder.newFile();
        Files.write(partial.toPath(), "0123".getBytes(StandardCharsets.US_ASCII));
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        // The file's own path is passed, so the download has to resume into the existing bytes.
        FileUtils.downloadFileWithResume("http://" + host + ":" + server.getAddress().getPort() + path, partial.getPath());
        return Files.readAllBytes(partial.toPath());
    }

    @Test
    public void aPartialFileIsFinishedWithoutALengthAndReplacedWhenTheRangeIsIgnored() throws IOException {
        assertArrayEquals(FILE, resume("/ranged"));
        // Here the whole file comes back despite the range request, and the result must not be
        // "0123" plus all ten bytes.
        assertArrayEquals(FILE, resume("/whole"));
    }
}
