package app.stickers;

import stickerdata.StickerSource;

import mvp.MvpPresenter;

public class StickerPresenter extends MvpPresenter<StickerView> {

    private final StickerSource stickerSource;

    StickerPresenter(StickerSource stickerSource) {
        this.stickerSource = stickerSource;
    }

    /**
     * Pushes the list synchronously, so a view must be attached; the dialog calls this from
     * onViewCreated.
     */
    void loadStickers() {
        getView().showStickers(stickerSource.getStickers());
    }
}
