package ru.prideren.englishwords.onboarding.categories;

import ads.AdsPreferences;
import ru.prideren.data.repository.CategoriesRepository;

/**
 * Builds a new presenter on every get call, taking dependencies from the providers at that moment.
 */
public final class OnboardingCategoriesPresenterFactory implements q8.c_2<OnboardingCategoriesPresenter> {

	private final da.a_2<CategoriesRepository> repositoryProvider;
	private final da.a_2<AdsPreferences> selectionStoreProvider;

	public OnboardingCategoriesPresenterFactory(da.a_2<CategoriesRepository> repositoryProvider,
	                                            da.a_2<AdsPreferences> selectionStoreProvider) {
		this.repositoryProvider = repositoryProvider;
		this.selectionStoreProvider = selectionStoreProvider;
	}

	public static OnboardingCategoriesPresenterFactory create(
			da.a_2<CategoriesRepository> repositoryProvider,
			da.a_2<AdsPreferences> selectionStoreProvider) {
		return new OnboardingCategoriesPresenterFactory(repositoryProvider, selectionStoreProvider);
	}

	/**
	 * Works because the presenter constructor is package-private and this factory is in the same
	 * package.
	 */
	public static OnboardingCategoriesPresenter newInstance(CategoriesRepository repository,
	                                                        AdsPreferences selectionStore) {
		return new OnboardingCategoriesPresenter(repository, selectionStore);
	}

	@Override
	public OnboardingCategoriesPresenter get() {
		return newInstance(repositoryProvider.get(), selectionStoreProvider.get());
	}
}
