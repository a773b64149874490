/*
 * Supplies ImportSource instances for dependency injection. Each get call builds a new
 * ImportSource from values taken from three providers at that moment; create wraps providers in a
 * factory and newInstance calls the constructor with ready values. Because ImportSource keeps the
 * chosen source in its own fields, the code that sets a source and the code that loads it must
 * share one instance, which this factory by itself does not arrange.
 */
package ru.prideren.englishwords.importing;

import dagger.internal.Factory;

import javax.inject.Provider;

import importer.CsvImporter;

import ru.prideren.data.importing.ApkgReader;
import ru.prideren.data.importing.RewordCategoryExporterImporter;

public final class ImportSourceFactory implements Factory<ImportSource> {
  private final Provider<RewordCategoryExporterImporter> rewordImporterProvider;

  private final Provider<CsvImporter> csvImporterProvider;

  private final Provider<ApkgReader> apkgReaderProvider;

  public ImportSourceFactory(
      Provider<RewordCategoryExporterImporter> rewordImporterProvider,
      Provider<CsvImporter> csvImporterProvider,
      Provider<ApkgReader> apkgReaderProvider) {
    this.rewordImporterProvider = rewordImporterProvider;
    this.csvImporterProvider = csvImporterProvider;
    this.apkgReaderProvider = apkgReaderProvider;
  }

  @Override
  public ImportSource get() {
    // Arguments follow the constructor order: Reword importer, CSV importer, APKG reader.
    return newInstance(
        rewordImporterProvider.get(), csvImporterProvider.get(), apkgReaderProvider.get());
  }

  public static ImportSourceFactory create(
      Provider<RewordCategoryExporterImporter> rewordImporterProvider,
      Provider<CsvImporter> csvImporterProvider,
      Provider<ApkgReader> apkgReaderProvider) {
    return new ImportSourceFactory(
        rewordImporterProvider, csvImporterProvider, apkgReaderProvider);
  }

  public static ImportSource newInstance(
      RewordCategoryExporterImporter rewordImporter,
      CsvImporter csvImporter,
      ApkgReader apkgReader) {
    return new ImportSource(rewordImporter, csvImporter, apkgReader);
  }
}
