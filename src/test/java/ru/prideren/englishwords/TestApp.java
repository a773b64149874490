package ru.prideren.englishwords;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.di.ApiModule;
import app.scheduler.AppRouter;
import app.scheduler.QueueState;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/**
 * What the app's tests share: the backend stand-in, started before the app (call backend() from
 * a @BeforeClass method, so ApiModule's client is built against it), and a wait for the app's
 * background work to reach the main thread.
 */
public final class TestApp {

    private static BackendServer backend;

    private TestApp() {
    }

    public static synchronized BackendServer backend() throws IOException {
        if (backend == null) {
            backend = new BackendServer();
            backend.start();
        }
        // Each Robolectric sandbox (a test class with another configuration) has a server of its own:
        // the app is pointed at this class's one.
        System.setProperty(ApiModule.BASE_URL_PROPERTY, backend.getBaseUrl());
        return backend;
    }

    /**
     * The manifest's application, which Robolectric has made and started for the test.
     */
    public static EnglishWordsApp app() {
        return (EnglishWordsApp) RuntimeEnvironment.getApplication();
    }

    /**
     * Starts ProcessLifecycleOwner and WorkManager as the manifest's providers do when the process
     * starts; Robolectric leaves them to the test. WorkManager gets an instance of its own for
     * this test's app.
     * ProcessLifecycleOwner lives as long as the JVM, while each test has an app of its own: the
     * observers that earlier tests' apps added are dropped, so only this app's sees the events.
     */
    public static void startProviders() throws ReflectiveOperationException {
        LifecycleRegistry lifecycle = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        Field observers = LifecycleRegistry.class.getDeclaredField("mObserverMap");
        observers.setAccessible(true);
        List<LifecycleObserver> stale = new ArrayList<>();
        for (Map.Entry<LifecycleObserver, ?> entry : (Iterable<Map.Entry<LifecycleObserver, ?>>) observers.get(lifecycle)) {
            Field outer = entry.getKey().getClass().getDeclaredField("this$0");
            outer.setAccessible(true);
            if (outer.get(entry.getKey()) != app()) {
                stale.add(entry.getKey());
            }
        }
        stale.forEach(lifecycle::removeObserver);
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Configuration configuration = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app(), configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
    }

    /**
     * The intent of the next screen the activity starts, once it has started one.
     */
    public static Intent nextScreen(Activity activity) {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * FileProvider keeps each authority's roots for the JVM's life, while each test's app has a
     * cache folder of its own: a test that shares a file drops the roots an earlier test kept.
     */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Three words of "Common words" (being learned), oheň, vidět and hledat, were due yesterday.
     */
    public static void threeWordsDue() {
        AppRouter router = new AppRouter(app());
        long twoDaysAgo = System.currentTimeMillis() / 1000 - 2 * 86400;
        router.getSession().getDatabase().execSQL("UPDATE WORD SET QUEUE_RECOGNITION = ?, QUEUE_REPRODUCTION = ?,"
                        + " TS_LAST_RECOGNITION = ?, TS_LAST_REPRODUCTION = ?, INTERVAL_RECOGNITION = ?,"
                        + " INTERVAL_REPRODUCTION = ? WHERE WORD IN (?, ?, ?)",
                new Object[] {QueueState.LEARNED.getCode(), QueueState.LEARNED.getCode(), twoDaysAgo, twoDaysAgo,
                        86400, 86400, "oheň", "vidět", "hledat"});
        router.invalidate();
    }

    /**
     * Makes the default zone one in which it is now hour:xx; the test puts the zone back after.
     */
    public static void localTimeIs(int hour) {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(new SimpleTimeZone((Math.floorMod(hour - utcHour + 12, 24) - 12) * 3600_000, "test"));
    }

    /**
     * Runs the main looper until the condition holds; fails after five seconds.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
