package ru.prideren.data;

import offers.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.prideren.data.preferences.AppPreferences;

/**
 * Assigns an AppPreferences and an Analytics instance to the fields of an UpdateDiscountWorker.
 * Each value comes from its own provider. The static inject methods write the fields directly, so
 * those fields must be visible from this package.
 */
public final class UpdateDiscountWorker_MembersInjector implements MembersInjector<UpdateDiscountWorker> {
	private final Provider<AppPreferences> preferencesProvider;
	private final Provider<Analytics> discountManagerProvider;

	public UpdateDiscountWorker_MembersInjector(Provider<AppPreferences> preferencesProvider, Provider<Analytics> discountManagerProvider) {
		this.preferencesProvider = preferencesProvider;
		this.discountManagerProvider = discountManagerProvider;
	}

	/**
	 * Calls each provider once per injected worker and sets preferences before discountManager. A
	 * worker left uninjected keeps whatever those fields already held.
	 */
	@Override
	public void injectMembers(UpdateDiscountWorker instance) {
		injectPreferences(instance, preferencesProvider.get());
		injectDiscountManager(instance, discountManagerProvider.get());
	}

	public static void injectPreferences(UpdateDiscountWorker instance, AppPreferences appPreferences) {
		instance.preferences = appPreferences;
	}

	/**
	 * Stores the Analytics value in the worker's discountManager field.
	 */
	public static void injectDiscountManager(UpdateDiscountWorker instance, Analytics analytics) {
		instance.discountManager = analytics;
	}
}
