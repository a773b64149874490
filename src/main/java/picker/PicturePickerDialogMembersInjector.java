package picker;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.prideren.data.api.word.WordService;
import ru.prideren.data.preferences.AppPreferences2;

public final class PicturePickerDialogMembersInjector implements MembersInjector<PicturePickerDialog> {
    private final Provider<WordService> wordServiceProvider;
    private final Provider<AppPreferences2> preferencesProvider;

    public PicturePickerDialogMembersInjector(Provider<WordService> wordServiceProvider,
                                              Provider<AppPreferences2> preferencesProvider) {
        this.wordServiceProvider = wordServiceProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public void injectMembers(PicturePickerDialog instance) {
        instance.wordService = wordServiceProvider.get();
        instance.preferences = preferencesProvider.get();
    }
}
