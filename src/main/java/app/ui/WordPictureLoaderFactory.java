/*
 * Dagger factory for WordPictureLoader. On every call, get() reads a Context from the provider and
 * builds a new loader through provideWordPictureLoader; create wraps a provider in a new factory.
 */
package app.ui;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class WordPictureLoaderFactory implements Factory<WordPictureLoader> {
    private final Provider<Context> contextProvider;

    public WordPictureLoaderFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static WordPictureLoaderFactory create(Provider<Context> contextProvider) {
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
