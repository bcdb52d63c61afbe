package com.prisario.camera.watermarks;

import com.lb.library.DebugConfig;
import com.lb.library.FileUtils;
import com.lb.library.IoUtils;

import http.HttpTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

class WatermarkDownloadTask implements HttpTask<Boolean> {

    private final File tempFile;
    private final String url;
    private final String targetPath;
    private final String suffix;

    WatermarkDownloadTask(String url, String targetPath, String suffix) {
        this.url = url;
        this.targetPath = targetPath;
        this.suffix = suffix;
        // The temp name depends only on target and suffix, so a later run for the same pair finds
        // the partial file and resumes it.
        this.tempFile = new File(targetPath + "-" + suffix + ".tmp");
    }

    @Override
    public void setupConnection(HttpURLConnection connection) {
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        long breakPoints = tempFile.length();
        // Asks only for the bytes past the end of the temp file.
        if (breakPoints > 0) {
            // resume the download from the end of the existing temp file
            connection.setRequestProperty("range", "bytes=" + breakPoints + "-");
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Boolean onResponse(String url, HttpURLConnection connection) {
        FileUtils.createFile(tempFile.getAbsolutePath(), false);
        InputStream inputStream = null;
        RandomAccessFile outputStream = null;
        try {
            inputStream = connection.getInputStream();
            outputStream = new RandomAccessFile(tempFile, "rw");
            // Appends at the end of the file, matching the requested range. If the server ignores
            // the range and sends the whole file, the existing data is discarded first.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                outputStream.setLength(0);
            }
            outputStream.seek(tempFile.length());
            byte[] buf = new byte[8192];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
        } catch (IOException e) {
            DebugConfig.logError(WatermarkDownloadTask.class.getSimpleName(), e);
            return false;
        } finally {
            IoUtils.close(inputStream);
            IoUtils.close(outputStream);
        }

        final File file = new File(targetPath);
        // A read error leaves the partial data in place for a later resume. After a complete read,
        // a non-empty temp file replaces the target.
        if (tempFile.length() > 0) {
            if (file.exists()) {
                file.delete();
            }
            return tempFile.renameTo(file);
        }
        return false;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public Boolean onError(Exception e) {
        return null;
    }

    @Override
    public Boolean onCancelled() {
        return null;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public void onStart() {

    }

}
