// Part of the replacement for the Fast Android Networking library (stubs/libs/com/androidnetworking):
// the end of a download, called on the main thread.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface DownloadListener {
    void onDownloadComplete();

    void onError(ANError error);
}
