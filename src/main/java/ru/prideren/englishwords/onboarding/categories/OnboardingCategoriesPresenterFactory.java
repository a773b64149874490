/*
 * Dagger factory for the categories presenter. It holds providers for the repository and the
 * analytics preferences, and get asks each provider for a value and passes both to newInstance.
 * newInstance calls the presenter's package-private constructor, which works because this factory
 * is in the same package. Each get call builds a new presenter rather than reusing one.
 */
package ru.prideren.englishwords.onboarding.categories;

import dagger.internal.Factory;

import javax.inject.Provider;

import ads.AdsPreferences;
import ru.prideren.data.repository.CategoriesRepository;

public final class OnboardingCategoriesPresenterFactory implements Factory<OnboardingCategoriesPresenter> {

	private final Provider<CategoriesRepository> repositoryProvider;
	private final Provider<AdsPreferences> analyticsProvider;

	public OnboardingCategoriesPresenterFactory(Provider<CategoriesRepository> repositoryProvider,
	                                            Provider<AdsPreferences> analyticsProvider) {
		this.repositoryProvider = repositoryProvider;
		this.analyticsProvider = analyticsProvider;
	}

	public static OnboardingCategoriesPresenterFactory create(
			Provider<CategoriesRepository> repositoryProvider,
			Provider<AdsPreferences> analyticsProvider) {
		return new OnboardingCategoriesPresenterFactory(repositoryProvider, analyticsProvider);
	}

	public static OnboardingCategoriesPresenter newInstance(CategoriesRepository repository,
	                                                        AdsPreferences analytics) {
		return new OnboardingCategoriesPresenter(repository, analytics);
	}

	@Override
	public OnboardingCategoriesPresenter get() {
		// Both providers are queried again on every call, so each presenter receives whatever
		// instances the providers return at that moment.
		return newInstance(repositoryProvider.get(), analyticsProvider.get());
	}
}
