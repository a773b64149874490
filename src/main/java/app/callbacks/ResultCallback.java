/*
 * Callback receiving a Result together with a Failure, plus a separate completion notification.
 */
package app.callbacks;

import results.Failure;
import results.Result;

public interface ResultCallback {

    void onResult(Result result, Failure failure);

    void onCompleted();
}
