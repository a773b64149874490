/*
 * Sets the repository field of a WordImageLoaderFactory from a provider once the instance already
 * exists.
 */
package loaders;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.prideren.data.repository.CategoriesRepository;

public final class WordImageLoaderFactory_MembersInjector implements MembersInjector<WordImageLoaderFactory> {
    private final Provider<CategoriesRepository> repositoryProvider;

    public WordImageLoaderFactory_MembersInjector(Provider<CategoriesRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public void injectMembers(WordImageLoaderFactory instance) {
        // Asks the provider again on every call, so each injected instance gets whatever the
        // provider returns at that moment.
        instance.repository = repositoryProvider.get();
    }
}
