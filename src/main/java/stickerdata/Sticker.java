package stickerdata;

/**
 * A sticker a shared progress card can carry: its picture.
 */
public class Sticker {

    private final int imageResource;

    public Sticker(int imageResource) {
        this.imageResource = imageResource;
    }

    public int getImageResource() {
        return imageResource;
    }
}
