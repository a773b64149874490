/*
 * Supplies the Context held by ApiModule, which is the language-adjusted one made in its
 * constructor, not the context first passed in.
 */
package app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
  private final ApiModule module;

  public ContextFactory(ApiModule module) {
    this.module = module;
  }

  /**
   * Returns the same object on every call, since the module stores it in a final field.
   */
  @Override
  public Context get() {
    return provideContext(module);
  }

  public static ContextFactory create(ApiModule module) {
    return new ContextFactory(module);
  }

  public static Context provideContext(ApiModule module) {
    return Preconditions.checkNotNullFromProvides(module.getContext());
  }
}
