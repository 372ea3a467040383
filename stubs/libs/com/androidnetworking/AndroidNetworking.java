// Replacement for the Fast Android Networking library (not served by any registry here), with only
// the download that the player screen calls.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {
    /** A download of url into dirPath/fileName; nothing runs until startDownload. */
    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(url, dirPath, fileName);
    }
}
