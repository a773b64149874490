/*
 * Sets ShareActivity's stickerSource from its provider each time injectMembers runs; the activity
 * reads it in onCreate to show the first sticker.
 */
package ru.prideren.englishwords.share;

import dagger.MembersInjector;

import javax.inject.Provider;

import stickerdata.StickerSource;

public final class ShareActivity_MembersInjector implements MembersInjector<ShareActivity> {
    private final Provider<StickerSource> stickerSourceProvider;

    public ShareActivity_MembersInjector(Provider<StickerSource> stickerSourceProvider) {
        this.stickerSourceProvider = stickerSourceProvider;
    }

    @Override
    public void injectMembers(ShareActivity instance) {
        instance.stickerSource = stickerSourceProvider.get();
    }
}
