/*
 * Runs both reads of an Anki deck on the io scheduler and reports to the view on the main thread.
 * openFile must come first: it keeps the file name that both error paths show. importWords reads
 * the notes through the user's field mapper and forwards progress as it goes. On success it stores
 * the words in the shared ImportSource before the view moves on to the category import screen.
 */
package ru.prideren.englishwords.importing;

import android.net.Uri;

import app.importing.ApkgImportView;
import app.mvp.DisposingPresenter;

import importer.ImportedData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ru.prideren.data.importing.ApkgReader;
import ru.prideren.data.importing.ApkgWordMapper;

/**
 * Reads an Anki deck: first its fields, for the user to map onto the word, its transcription and
 * its translation, then its notes as words, which become the app's ImportSource.
 */
public class ApkgImportPresenter extends DisposingPresenter<ApkgImportView> {

    private final ApkgReader reader;
    private final ImportSource importSource;
    private String fileName;

    public ApkgImportPresenter(ApkgReader reader, ImportSource importSource) {
        this.reader = reader;
        this.importSource = importSource;
    }

    void openFile(Uri uri, String fileName) {
        this.fileName = fileName;
        // An empty field map is shown as an unreadable file, which also keeps the import button
        // disabled; the options are still passed to the spinners.
        track(reader.readFields(uri)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fields -> {
                    getView().showSelectedFile(fileName, fields.isEmpty());
                    getView().showFieldOptions(fields);
                }, e -> getView().showSelectedFile(fileName, true)));
    }

    void importWords(Uri uri, ApkgWordMapper mapper) {
        getView().showImportStarted();
        // The reader's progress values are taken as fractions of 1, so the view's divisor is reset
        // before reading starts.
        getView().setMaxProgress(1);
        track(reader.readWords(uri, mapper, progress -> getView().setProgress(progress))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onWordsRead, e -> getView().showSelectedFile(fileName, true)));
    }

    private void onWordsRead(ImportedData data) {
        // ImportSource must hold the data before showImportDone, because the category import
        // screen loads its words from it.
        importSource.setDataSource(data);
        getView().showImportDone();
        getView().close();
    }
}
