package util;

/**
 * Told how far a long task has got, from 0 to 1.
 */
public interface ProgressListener {

    void onProgress(float progress);
}
