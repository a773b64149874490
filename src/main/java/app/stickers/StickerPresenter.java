/*
 * Reads the sticker list from the injected source and passes it to the attached view in one
 * synchronous call.
 */
package app.stickers;

import stickerdata.StickerSource;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

public class StickerPresenter extends MvpBasePresenter<StickerView> {

    private final StickerSource stickerSource;

    StickerPresenter(StickerSource stickerSource) {
        this.stickerSource = stickerSource;
    }

    void loadStickers() {
        getView().showStickers(stickerSource.getStickers());
    }
}
