package stickerdata;

import java.util.Arrays;
import java.util.List;

import ru.prideren.englishwords.R;

/**
 * The stickers the app ships with; the first is the one a share card starts with.
 */
public class StickerSource {

    public List<Sticker> getStickers() {
        return Arrays.asList(
                new Sticker(R.drawable.sticker_star),
                new Sticker(R.drawable.sticker_trophy),
                new Sticker(R.drawable.sticker_fire),
                new Sticker(R.drawable.sticker_heart));
    }
}
