package ru.prideren.data;

import analytics.Analytics;

import p8.a_2;

import ru.prideren.data.preferences.AppPreferences;

/**
 * These methods write the worker's fields directly, so those fields cannot be private in
 * UpdateDiscountWorker.
 */
public final class UpdateDiscountWorker_MembersInjector implements a_2<UpdateDiscountWorker> {
	public static void injectPreferences(UpdateDiscountWorker instance, AppPreferences appPreferences) {
		instance.preferences = appPreferences;
	}

	/**
	 * The value assigned to discountManager is an Analytics instance.
	 */
	public static void injectDiscountManager(UpdateDiscountWorker instance, Analytics analytics) {
		instance.discountManager = analytics;
	}
}
