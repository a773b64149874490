/*
 * Dagger factory that builds a StudyStateMessages from a Context: get() pulls the context from the
 * injected Provider on each call and passes it to the static provideWordCardView, so every call
 * yields a new instance.
 */
package app.word;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

import ru.prideren.englishwords.word.StudyStateMessages;

public final class WordCardViewFactory implements Factory<StudyStateMessages> {
  private final Provider<Context> contextProvider;

  public WordCardViewFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public StudyStateMessages get() {
    return provideWordCardView(contextProvider.get());
  }

  public static WordCardViewFactory create(Provider<Context> contextProvider) {
    return new WordCardViewFactory(contextProvider);
  }

  public static StudyStateMessages provideWordCardView(Context context) {
    return new StudyStateMessages(context);
  }
}
