package app.sync;

import app.mvp.DisposingPresenter;

import app.ui.CrashReporter;

import ba.a_2;

import d9.l_2;
import d9.t_2;

import g9.b_2;

import java.util.concurrent.TimeUnit;

import study.WordStudyState;

import ru.prideren.data.preferences.AppPreferences2;
import ru.prideren.data.repository.CategoriesRepository;

import settings.SyncMode;

// Polls the repository every 10 seconds and passes each distinct result to the view.
public class AutoSyncPresenter extends DisposingPresenter<TickListener> {

    private final CategoriesRepository repository;
    private final CrashReporter tracker;
    private final AppPreferences2 preferences;

    private b_2 subscription;

    AutoSyncPresenter(CategoriesRepository repository, CrashReporter tracker, AppPreferences2 preferences) {
        this.repository = repository;
        this.tracker = tracker;
        this.preferences = preferences;
    }

    /**
     * The tick value is ignored; every emission starts a fresh load.
     */
    private t_2 fetchFromRepository(Long tick) throws Exception {
        return repository
                .loadStudyState()
                .w(a_2.c());
    }

    private void applyUpdate(WordStudyState result) throws Exception {
        // Any sync mode other than ALL falls back to defaultCount.
        boolean advanced = preferences.getSyncMode() == SyncMode.ALL;
        getView().onTick(advanced ? result.allCount : result.defaultCount);
    }

    public void start() {
        // Releases any earlier subscription first, so calling start again does not overwrite one
        // still held in the field.
        stop();
        subscription = l_2.x(0, 10, TimeUnit.SECONDS)
                .O(this::fetchFromRepository)
                .o()
                .D(f9.a_2.a())
                .K(this::applyUpdate, tracker::recordException2);
        track(subscription);
    }

    public void stop() {
        if (subscription != null) {
            subscription.c();
            // Cleared so a second stop() does nothing.
            subscription = null;
        }
    }

}
