package app.ui;

import android.content.Context;

import da.a_2;

import q8.c_2;

/**
 * Each get() builds a new WordPictureLoader with the provider's current context. Nothing is
 * cached.
 */
public final class WordPictureLoaderFactory implements c_2<WordPictureLoader> {
    private final a_2<Context> contextProvider;

    public WordPictureLoaderFactory(a_2<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static WordPictureLoaderFactory create(a_2<Context> contextProvider) {
        return new WordPictureLoaderFactory(contextProvider);
    }

    public static WordPictureLoader provideWordPictureLoader(Context context) {
        return new WordPictureLoader(context);
    }

    @Override
    public WordPictureLoader get() {
        return provideWordPictureLoader(contextProvider.get());
    }
}
