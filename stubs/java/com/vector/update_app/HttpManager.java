// Stand-in for the update library's HttpManager (com.vector.update_app): the network access the
// UpdateAppManager asks for; the app supplies the implementation.
package com.vector.update_app;

import java.io.File;
import java.util.Map;

public interface HttpManager {

    /** GET of the update info; the answer is a JSON text of an UpdateAppBean. */
    void asyncGet(String url, Map<String, String> params, Callback callback);

    /** POST of the update info; the answer is a JSON text of an UpdateAppBean. */
    void asyncPost(String url, Map<String, String> params, Callback callback);

    /** Downloads url into path/fileName. */
    void download(String url, String path, String fileName, FileCallback callback);

    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }

    interface FileCallback {
        void onProgress(float progress, long total);

        void onError(String error);

        void onResponse(File file);

        void onBefore();
    }
}
