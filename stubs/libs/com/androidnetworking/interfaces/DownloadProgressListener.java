// Part of the replacement for the Fast Android Networking library (stubs/libs/com/androidnetworking):
// a download's progress, called on the main thread.
package com.androidnetworking.interfaces;

public interface DownloadProgressListener {
    void onProgress(long bytesDownloaded, long totalBytes);
}
