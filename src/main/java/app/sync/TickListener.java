/*
 * View that the polling presenter calls with a review count on the main thread.
 */
package app.sync;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface TickListener extends MvpView {

    void onTick(long reviewCount);
}
