/*
 * No method has a default, so every implementer must handle progress, success and failure.
 */
package unnamed;

/** Progress of a paid download. */
public interface DownloadCallback {
    void onSuccess(int cancel);

    void onProgress(int progress);

    void onFailure(int cancel);
}
