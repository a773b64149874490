/*
 * Records which source an import should read and loads its words on request. One of three setters
 * is called first to pick a CSV file, a Reword file or an already-built ImportedData; loadWords
 * then dispatches on that type, and getType and hasSource report what was chosen. Until a setter
 * runs, type is null, hasSource is false and loadWords emits an error. cleanUp asks the APKG
 * reader, then the Reword importer, to clean up, whatever the type.
 */
package ru.prideren.englishwords.importing;

import android.net.Uri;

import io.reactivex.Completable;
import io.reactivex.Single;

import ru.prideren.data.importing.ApkgReader;
import ru.prideren.data.importing.RewordCategoryExporterImporter;

import importer.CsvImporter;
import importer.ImportedData;

import util.ProgressListener;

public class ImportSource {

    private final RewordCategoryExporterImporter rewordImporter;
    private final CsvImporter csvImporter;
    private final ApkgReader apkgReader;

    /**
     * Null until a setter is called; the last setter called decides the source.
     */
    private ImportType type;

    private Uri uri;

    private ImportedData data;

    ImportSource(RewordCategoryExporterImporter rewordImporter,
                 CsvImporter csvImporter, ApkgReader apkgReader) {
        this.rewordImporter = rewordImporter;
        this.csvImporter = csvImporter;
        this.apkgReader = apkgReader;
    }

    public Completable cleanUp() {
        return apkgReader.cleanUp().andThen(rewordImporter.cleanUp());
    }

    public ImportType getType() {
        return type;
    }

    public boolean hasSource() {
        return type != null;
    }

    public void setCsvSource(Uri uri) {
        this.uri = uri;
        type = ImportType.CSV;
    }

    public void setDataSource(ImportedData data) {
        this.data = data;
        type = ImportType.DATA;
        // Later uri setters leave data in place, but it is then unused because type changes.
        uri = null;
    }

    public void setRewordSource(Uri uri) {
        this.uri = uri;
        type = ImportType.REWORD;
    }

    public Single<ImportedData> loadWords(ProgressListener listener) {
        if (type != null) {
            switch (type) {
                case REWORD: return rewordImporter.importFrom(uri, listener);
                case CSV: return csvImporter.importFrom(uri, listener);
                // Data already in memory reports full progress at once and is emitted as is.
                case DATA: listener.onProgress(1); return Single.just(data);
            }
        }

        return Single.error(new IllegalStateException("No data to import"));
    }

    public enum ImportType {
        REWORD, CSV, DATA
    }
}
