/*
 * Glide request listener for WordPictureLoader.loadWordPicture, which loads a Word model. It
 * behaves just as PictureLoadListener does: it tells the WordPictureView about failure or
 * completion and calls the optional callback on success.
 */
package app.ui;

import com.bumptech.glide.request.target.Target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.load.DataSource;

import ru.prideren.englishwords.widget.WordPictureView;

class WordLoadListener implements com.bumptech.glide.request.RequestListener<Drawable> {
    final WordPictureLoader loader;
    final WordPictureView WordPictureView;
    final WordPictureLoader.PictureLoadCallback callback;

    WordLoadListener(WordPictureLoader loader, WordPictureView WordPictureView, WordPictureLoader.PictureLoadCallback callback) {
        this.loader = loader;
        this.WordPictureView = WordPictureView;
        this.callback = callback;
    }

    @Override
    public boolean onLoadFailed(GlideException e,
                                Object model, Target<Drawable> target, boolean isFirstResource) {
        WordPictureView.onLoadFailed();
        // false keeps Glide's own failure handling, so the target still receives any error
        // drawable.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource,
                                   Object model,
                                   Target<Drawable> target,
                                   DataSource dataSource,
                                   boolean isFirstResource) {
        WordPictureView.onLoadFinished();
        // A null callback is allowed; the callback hears only about success.
        if (callback != null) {
            callback.onPictureLoaded();
        }
        // false lets Glide still deliver the drawable to the target with its transition.
        return false;
    }
}
