/*
 * Drives the main screen. loadData first shows the progress and summary already held by the
 * analytics object, then, unless the user is coming back from a deletion, reloads statistics on an
 * I/O thread and hands them to the view on the main thread. It also starts an import clean-up
 * whose result is dropped. Both subscriptions are passed to the base class's track.
 */
package ru.prideren.englishwords.main;

import android.app.Activity;
import android.util.Pair;

import analytics.Analytics;

import app.mvp.DisposingPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ru.prideren.englishwords.importing.ImportSource;

import ru.prideren.data.repository.CategoriesRepository.Summary;
import ru.prideren.data.repository.CategoriesRepository.Totals;

class MainPresenter extends DisposingPresenter<MainView> {

    private final Analytics interactor;
    private final ImportSource importer;

    MainPresenter(Analytics interactor, ImportSource importer) {
        this.interactor = interactor;
        this.importer = importer;
    }

    @Override
    public void attachView(MainView view) {
        super.attachView(view);
    }

    /**
     * getView() is used synchronously, so a view must be attached before this call; with
     * gettingBackFromDeleting true only the held values are shown and nothing is reloaded or
     * cleaned up.
     */
    void loadData(Activity activity, boolean gettingBackFromDeleting) {
        getView().showData(interactor.getProgress(), interactor.getSummary());

        if (gettingBackFromDeleting) {
            return;
        }

        track(interactor.loadStats(activity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> onDataLoaded(pair),
                        e -> onDataError(e)));

        // The clean-up starts on every full load, and its outcome never reaches the view.
        track(importer.cleanUp()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> onImportSuccess(),
                        e -> onImportFailure(e)));
    }

    /**
     * Runs on the main thread and replaces the values shown at the start of loadData with the
     * freshly loaded totals and summary.
     */
    private void onDataLoaded(Pair<Totals, Summary> data) throws Exception {
        getView().showData(data.first, data.second);
    }

    private void onDataError(Throwable e) throws Exception {
        getView().onError(e);
    }

    // the import result is not shown
    private static void onImportSuccess() throws Exception {

    }

    // import errors are ignored
    private static void onImportFailure(Throwable e) throws Exception {

    }
}
