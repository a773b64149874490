package ru.prideren.englishwords.browseflashcards;

import app.ui.SpeechPlayer;

import p8.a_2;

import ru.prideren.data.preferences.AppPreferences2;
import ru.prideren.data.preferences.BrowseFlashcardsSetupPreferences;
import ru.prideren.data.preferences.BrowseFlashcardsStatePreferences;
import ru.prideren.data.repository.CategoriesRepository;

/**
 * Each method writes exactly one field of the given service and reads nothing else, so the five
 * calls can run in any order.
 */
public final class BrowseFlashcardsService_MembersInjector implements a_2<BrowseFlashcardsService> {
	public static void injectRouterField(BrowseFlashcardsService instance,
                                         SpeechPlayer routerField) {
		instance.routerField = routerField;
	}

	public static void injectSettings(BrowseFlashcardsService instance,
                                      BrowseFlashcardsSetupPreferences settings) {
		instance.settings = settings;
	}

	public static void injectWordPreferences(BrowseFlashcardsService instance,
                                             BrowseFlashcardsStatePreferences wordPreferences) {
		instance.wordPreferences = wordPreferences;
	}

	public static void injectRepository(BrowseFlashcardsService instance,
                                        CategoriesRepository repository) {
		instance.repository = repository;
	}

	public static void injectPreferences(BrowseFlashcardsService instance,
                                         AppPreferences2 preferences) {
		instance.preferences = preferences;
	}
}
