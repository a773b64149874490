/*
 * Callbacks a Mosby MVP presenter uses to drive an Apkg import screen: selected-file feedback,
 * field choices, progress range and value, import start and finish, and closing.
 */
package app.importing;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import java.util.Map;

import ru.prideren.data.importing.ApkgReader;

public interface ApkgImportView extends MvpView {

    void showSelectedFile(String fileName, boolean error);

    void showFieldOptions(Map<String, ApkgReader.Field> fieldOptions);

    void setMaxProgress(float maxProgress);

    void setProgress(float progress);

    void showImportStarted();

    void showImportDone();

    void close();
}
