package app.ui;

import android.content.Context;

public final class TtsEngineFinderFactory implements q8.c_2<TtsEngineFinder> {
    private final da.a_2<Context> contextProvider;

    public TtsEngineFinderFactory(da.a_2<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static TtsEngineFinderFactory create(da.a_2<Context> contextProvider) {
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
