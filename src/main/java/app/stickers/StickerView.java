/*
 * Contract through which the presenter hands the sticker list for display.
 */
package app.stickers;

import java.util.List;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import stickerdata.Sticker;

public interface StickerView extends MvpView {
    void showStickers(List<Sticker> stickers);
}
