package app.di;

import android.content.Context;

import q8.c_2;
import q8.f_2;

/**
 * Returns the language-adjusted context stored by the module, the same object on every call.
 */
public final class ContextFactory implements c_2<Context> {
  private final ApiModule module;

  public ContextFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static ContextFactory create(ApiModule module) {
    return new ContextFactory(module);
  }

  public static Context provideContext(ApiModule module) {
    return f_2.d(module.getContext());
  }
}
