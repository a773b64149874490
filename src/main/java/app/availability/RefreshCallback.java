/*
 * Mosby MVP view that only exposes a no-argument onRefresh callback.
 */
package app.availability;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface RefreshCallback extends MvpView {
    void onRefresh();
}
