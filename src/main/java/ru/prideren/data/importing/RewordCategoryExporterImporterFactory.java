/*
 * Supplies RewordCategoryExporterImporter objects to Dagger. It keeps providers for the categories
 * repository, the settings preferences and the context, and resolves them only inside get(). The
 * static create and newInstance build the factory or the product directly. Argument order is
 * repository, preferences, context in every method, matching the product's constructor.
 */
package ru.prideren.data.importing;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.repository.CategoriesRepository;

public final class RewordCategoryExporterImporterFactory
    implements Factory<RewordCategoryExporterImporter> {
  private final Provider<CategoriesRepository> repositoryProvider;

  private final Provider<AppSettingsPreferences> preferencesProvider;

  private final Provider<Context> contextProvider;

  public RewordCategoryExporterImporterFactory(
      Provider<CategoriesRepository> repositoryProvider,
      Provider<AppSettingsPreferences> preferencesProvider,
      Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public RewordCategoryExporterImporter get() {
    // Each call resolves all three providers and constructs a new RewordCategoryExporterImporter,
    // so callers never receive a shared instance from here.
    return newInstance(repositoryProvider.get(), preferencesProvider.get(), contextProvider.get());
  }

  public static RewordCategoryExporterImporterFactory create(
      Provider<CategoriesRepository> repositoryProvider,
      Provider<AppSettingsPreferences> preferencesProvider,
      Provider<Context> contextProvider) {
    return new RewordCategoryExporterImporterFactory(
        repositoryProvider, preferencesProvider, contextProvider);
  }

  public static RewordCategoryExporterImporter newInstance(
      CategoriesRepository repository, AppSettingsPreferences preferences, Context context) {
    return new RewordCategoryExporterImporter(repository, preferences, context);
  }
}
