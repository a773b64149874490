/*
 * Mosby MVP view that only exposes a no-argument onReload callback.
 */
package app.availability;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface ReloadCallback extends MvpView {
    void onReload();
}
