/*
 * Sets the two package-private service fields of a PicturePickerDialog from their providers, which
 * its searches need before they run.
 */
package picker;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.prideren.data.api.word.WordService;
import ru.prideren.data.preferences.AppSettingsPreferences;

public final class PicturePickerDialogMembersInjector implements MembersInjector<PicturePickerDialog> {
    private final Provider<WordService> wordServiceProvider;
    private final Provider<AppSettingsPreferences> preferencesProvider;

    public PicturePickerDialogMembersInjector(Provider<WordService> wordServiceProvider,
                                              Provider<AppSettingsPreferences> preferencesProvider) {
        this.wordServiceProvider = wordServiceProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public void injectMembers(PicturePickerDialog instance) {
        // Each call asks both providers again, so every dialog instance gets the values they
        // return at that moment.
        instance.wordService = wordServiceProvider.get();
        instance.preferences = preferencesProvider.get();
    }
}
