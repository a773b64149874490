/*
 * Keeps the attached view's review count current by reloading study state on a timer. start builds
 * the chain and first disposes any earlier one through stop, so only one runs. Each tick loads on
 * the IO scheduler, a load still pending when the next tick arrives is dropped by switchMapSingle,
 * and onTick runs on the Android main thread.
 */
package app.sync;

import app.mvp.DisposingPresenter;

import app.ui.CrashReporter;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;
import io.reactivex.SingleSource;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import study.WordStudyState;

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.repository.CategoriesRepository;

import model.ReviewMode;

// Polls the repository every 10 seconds and passes each distinct result to the view.
public class AutoSyncPresenter extends DisposingPresenter<TickListener> {

    private final CategoriesRepository repository;
    private final CrashReporter errorReporter;
    private final AppSettingsPreferences preferences;

    private Disposable subscription;

    AutoSyncPresenter(CategoriesRepository repository, CrashReporter errorReporter, AppSettingsPreferences preferences) {
        this.repository = repository;
        this.errorReporter = errorReporter;
        this.preferences = preferences;
    }

    /**
     * The tick number is unused; it only triggers a new load.
     */
    private SingleSource<WordStudyState> fetchFromRepository(Long tick) throws Exception {
        return repository
                .loadStudyState()
                .subscribeOn(Schedulers.io());
    }

    private void applyUpdate(WordStudyState result) throws Exception {
        // Any review mode other than ALL falls back to selectedReviewCount.
        boolean advanced = preferences.getReviewMode() == ReviewMode.ALL;
        // The mode is read when the update is delivered, so a mode change shows only once a new,
        // different state arrives.
        getView().onTick(advanced ? result.totalReviewCount : result.selectedReviewCount);
    }

    public void start() {
        stop();
        // The first tick fires at once; after an error reaches recordException the chain ends and
        // no more updates come until start is called again.
        subscription = Observable.interval(0, 10, TimeUnit.SECONDS)
                .switchMapSingle(this::fetchFromRepository)
                .distinctUntilChanged()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::applyUpdate, errorReporter::recordException);
        track(subscription);
    }

    public void stop() {
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }

}
