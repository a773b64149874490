/*
 * Dagger factory that builds a fresh TtsEngineFinder on every get(), taking the Context from the
 * injected provider at that moment; newInstance builds one from a given Context through the
 * package-private constructor.
 */
package app.ui;

import android.content.Context;

public final class TtsEngineFinderFactory implements dagger.internal.Factory<TtsEngineFinder> {
    private final javax.inject.Provider<Context> contextProvider;

    public TtsEngineFinderFactory(javax.inject.Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static TtsEngineFinderFactory create(javax.inject.Provider<Context> contextProvider) {
        return new TtsEngineFinderFactory(contextProvider);
    }

    public static TtsEngineFinder newInstance(Context context) {
        return new TtsEngineFinder(context);
    }

    @Override
    public TtsEngineFinder get() {
        return newInstance(contextProvider.get());
    }
}
