package ru.prideren.data.importing;

import android.content.Context;

import da.a_2;

import q8.c_2;

import ru.prideren.data.preferences.AppPreferences2;
import ru.prideren.data.repository.CategoriesRepository;

public final class RewordCategoryExporterImporterFactory
    implements c_2<RewordCategoryExporterImporter> {
  private final a_2<CategoriesRepository> repositoryProvider;

  private final a_2<AppPreferences2> preferencesProvider;

  private final a_2<Context> contextProvider;

  public RewordCategoryExporterImporterFactory(
      a_2<CategoriesRepository> repositoryProvider,
      a_2<AppPreferences2> preferencesProvider,
      a_2<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public RewordCategoryExporterImporter get() {
    // Builds a fresh exporter/importer on each call. Note that the order is repository,
    // preferences, context, unlike the sibling reader factory.
    return newInstance(repositoryProvider.get(), preferencesProvider.get(), contextProvider.get());
  }

  public static RewordCategoryExporterImporterFactory create(
      a_2<CategoriesRepository> repositoryProvider,
      a_2<AppPreferences2> preferencesProvider,
      a_2<Context> contextProvider) {
    return new RewordCategoryExporterImporterFactory(
        repositoryProvider, preferencesProvider, contextProvider);
  }

  /**
   * The parameter order must match RewordCategoryExporterImporter's constructor exactly.
   */
  public static RewordCategoryExporterImporter newInstance(
      CategoriesRepository repository, AppPreferences2 preferences, Context context) {
    return new RewordCategoryExporterImporter(repository, preferences, context);
  }
}
