package cn.com.seltaria.aqstar.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.concurrent.TimeUnit;

public class FileUtils {
    //ms
    private static final int TIMEOUT = 20 * 1000;

    /**
     * Buffer size in bytes for the stream-copy downloads.
     */
    private static final int BUFFER_SIZE = 2048;

    /**
     * Both connect and read time out after TIMEOUT, 20 seconds.
     */
    private static URLConnection getUrlConnection(String url) throws IOException {
        URL aUrl = new URL(url);
        URLConnection con = aUrl.openConnection();
        con.setConnectTimeout(TIMEOUT);
        con.setReadTimeout(TIMEOUT);
        return con;
    }

    public interface Function<T, R> {

        /**
         * Applies this function to the given argument.
         *
         * @param t the function argument
         * @return the function result
         */
        R apply(T t);
    }

    public static long downloadWithJavaIO(String downloadUrl, String localFilePath, Function<Long, Boolean> progressListener)
            throws IOException {
        long bytesWritten = 0;
        URLConnection urlConnection = getUrlConnection(downloadUrl);
        urlConnection.connect();
        try (BufferedInputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
             FileOutputStream fileOS = new FileOutputStream(localFilePath)) {
            byte data[] = new byte[BUFFER_SIZE];
            int byteContent;
            // read returns -1 at end of stream, which ends the loop.
            while ((byteContent = inputStream.read(data)) > 0) {
                fileOS.write(data, 0, byteContent);
                bytesWritten += byteContent;
                // The listener gets the running byte total; returning false stops the download,
                // leaves the partial file and returns the count so far.
                if (!progressListener.apply(bytesWritten)) {
                    break;
                }
            }
        }
        return bytesWritten;
    }

    /**
     * Only a 10 second read timeout is set on this connection.
     */
    public long downloadWithJavaNIO(String downloadUrl, String localFilePath) throws IOException {
        URL url = new URL(downloadUrl);
        URLConnection urlConnection = url.openConnection();
        urlConnection.setReadTimeout((int) TimeUnit.SECONDS.toMillis(10));
        urlConnection.connect();

        try (ReadableByteChannel readableByteChannel = Channels.newChannel(urlConnection.getInputStream());
             FileOutputStream fileOutputStream = new FileOutputStream(localFilePath)) {
            FileChannel fileChannel = fileOutputStream.getChannel();
            // transferFrom copies until the source reaches end of stream or Long.MAX_VALUE bytes,
            // and returns the count.
            return fileChannel.transferFrom(readableByteChannel, 0, Long.MAX_VALUE);
        }
    }

    /**
     * Appends to any existing file when the server sends the rest of it, and returns only the
     * bytes received by this call.
     */
    public static long downloadFileWithResume(String downloadUrl, String localFilePath) throws IOException {
        File downloadFile = new File(localFilePath);
        URLConnection httpConnection = addFileResumeFunctionality(downloadUrl, downloadFile);
        return transferDataAndGetBytesDownloaded(httpConnection, downloadFile);
    }

    private static long transferDataAndGetBytesDownloaded(URLConnection httpConnection, File downloadFile)
            throws IOException {
        long bytesDownloaded = 0;
        int byteCount;
        // A server that ignores the Range header answers 200 with the whole file, which then
        // replaces the partial one.
        boolean append = httpConnection instanceof HttpURLConnection
                && ((HttpURLConnection) httpConnection).getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
        try (BufferedInputStream bis = new BufferedInputStream(httpConnection.getInputStream());
             OutputStream fos = new FileOutputStream(downloadFile, append)) {
            byte[] buffer = new byte[BUFFER_SIZE];
            while ((byteCount = bis.read(buffer)) > 0) {
                fos.write(buffer, 0, byteCount);
                bytesDownloaded = bytesDownloaded + byteCount;
            }
        }
        return bytesDownloaded;
    }

    private static URLConnection addFileResumeFunctionality(String downloadUrl, File downloadFile)
            throws IOException {
        URL url = new URL(downloadUrl);
        URLConnection httpConnection = url.openConnection();
        // A Range header is sent only when the file exists and the URL uses HTTP; otherwise the
        // whole body replaces the file.
        if (downloadFile.exists() && httpConnection instanceof HttpURLConnection) {
            HttpURLConnection conn = (HttpURLConnection) httpConnection;
            long downloadContentLength = getDownloadContentLength(downloadUrl);
            long existingFileSize = downloadFile.length();
            // A 400-byte file against a 1000-byte resource asks for bytes=400-1000; with no length
            // reported (-1) it asks for bytes=400-.
            if (downloadContentLength < 0 || existingFileSize < downloadContentLength) {
                conn.setRequestProperty(
                        "Range",
                        "bytes=" + existingFileSize + "-" +
                                (downloadContentLength < 0 ? "" : downloadContentLength));
            } else {
                // An existing file at least as long as the reported length counts as complete, so
                // the call throws instead of downloading.
                throw new IOException("File Download already completed.");
            }
        }
        return httpConnection;
    }

    private static long getDownloadContentLength(String downLoadUrl) throws IOException {
        // A separate HEAD request fetches only the headers; getContentLengthLong returns -1 when no
        // length is reported.
        HttpURLConnection httpConnection = (HttpURLConnection) new URL(downLoadUrl).openConnection();
        httpConnection.setRequestMethod("HEAD");
        httpConnection.setReadTimeout((int) TimeUnit.SECONDS.toMillis(10));
        return httpConnection.getContentLengthLong();
    }
}
