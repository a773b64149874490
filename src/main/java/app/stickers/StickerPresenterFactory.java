/*
 * A factory that makes a new StickerPresenter on each get(), taking a fresh StickerSource from the
 * provider every time. newPresenter builds one straight from a given source.
 */
package app.stickers;

import stickerdata.StickerSource;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class StickerPresenterFactory implements Factory<StickerPresenter> {
  private final Provider<StickerSource> provider;

  public StickerPresenterFactory(Provider<StickerSource> provider) {
    this.provider = provider;
  }

  @Override
  public StickerPresenter get() {
    return newPresenter(provider.get());
  }

  public static StickerPresenterFactory create(Provider<StickerSource> provider) {
    return new StickerPresenterFactory(provider);
  }

  public static StickerPresenter newPresenter(StickerSource stickerSource) {
    return new StickerPresenter(stickerSource);
  }
}
