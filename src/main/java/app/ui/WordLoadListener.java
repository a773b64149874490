package app.ui;

import a3.h_2;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.GlideException;

import i2.a_2;

import ru.prideren.englishwords.widget.WordPictureView;

/**
 * Mirrors word picture load state onto the view. A failure only marks the view failed. The
 * optional callback runs only on success, after onLoadFinished.
 */
class WordLoadListener implements z2.f_2<Drawable> {
    final WordPictureLoader loader;
    final WordPictureView WordPictureView;
    final WordPictureLoader.PictureLoadCallback callback;

    WordLoadListener(WordPictureLoader loader, WordPictureView WordPictureView, WordPictureLoader.PictureLoadCallback callback) {
        this.loader = loader;
        this.WordPictureView = WordPictureView;
        this.callback = callback;
    }

    @Override
    public boolean a(GlideException e,
                                Object model, h_2<Drawable> target, boolean isFirstResource) {
        WordPictureView.onLoadFailed();
        return false;
    }

    @Override
    public boolean b(Drawable resource,
                                   Object model,
                                   h_2<Drawable> target,
                                   a_2 dataSource,
                                   boolean isFirstResource) {
        WordPictureView.onLoadFinished();
        if (callback != null) {
            callback.onPictureLoaded();
        }
        return false;
    }
}
