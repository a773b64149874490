/*
 * Loads pictures with Glide, either into a WordPictureView or as an RxJava Single of a Bitmap.
 * showPicture and showWordPicture reset the image view to wrap its content, mark the view as
 * loading and post the request to run after that layout. The result reaches the view through
 * PictureLoadListener or WordLoadListener. loadBitmap starts a bitmap request only when subscribed
 * and delivers it through BitmapLoadTarget. A PictureItem's source picks what Glide loads: "user"
 * parses the location as a Uri, "url" loads it as a string, and anything else loads the default
 * location.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import app.pictures.PictureItem;

import ru.prideren.data.entities.db.Word;
import ru.prideren.englishwords.widget.WordPictureView;

public class WordPictureLoader {
    /**
     * Shared by every request; with cross-fade enabled the old drawable fades out while the new
     * one fades in.
     */
    private static final DrawableCrossFadeFactory crossFadeFactory = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();

    private final Context context;

    WordPictureLoader(Context context) {
        this.context = context;
    }

    private RequestBuilder<Bitmap> buildRequest(PictureItem pictureItem) {
        RequestBuilder<Bitmap> request = Glide.with(context).asBitmap();
        // getSource must not be null, since equals is called on it.
        if (pictureItem.getSource().equals("user")) {
            request = request.load(Uri.parse(pictureItem.getLocation()));
        } else if (pictureItem.getSource().equals("url")) {
            request = request.load(pictureItem.getLocation());
        } else {
            request = request.load(pictureItem.getDefaultLocation());
        }
        return request;
    }

    private void loadPicture(ImageView imageView, PictureItem picture, WordPictureView WordPictureView,
                             PictureLoadCallback callback) {
        Context context = imageView.getContext();
        // Glide.with throws for a destroyed Activity, so a load posted before the activity died is
        // dropped.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        RequestBuilder<Drawable> request;
        // Tied to the view, so Glide manages the request with the lifecycle of the view's fragment
        // or activity.
        RequestManager requestManager = Glide.with(imageView);
        if (picture.getSource().equals("user")) {
            request = requestManager.load(Uri.parse(picture.getLocation()));
        } else if (picture.getSource().equals("url")) {
            request = requestManager.load(picture.getLocation());
        } else {
            request = requestManager.load(picture.getDefaultLocation());
        }
        // DiskCacheStrategy.NONE keeps these pictures out of Glide's disk cache. The target is the
        // same ImageView that showPicture passed in as imageView.
        request
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(crossFadeFactory))
                .listener(new PictureLoadListener(this, WordPictureView, callback))
                .into(WordPictureView.getImageView());
    }

    private void loadWordPicture(ImageView imageView, Word word, WordPictureView WordPictureView,
                                 PictureLoadCallback callback) {
        Context context = imageView.getContext();
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        RequestManager requestManager = Glide.with(imageView);
        // Word pictures skip the memory cache but keep the original fetched data on disk (DATA),
        // so a repeat load decodes again from disk.
        requestManager.load(word)
                .skipMemoryCache(true)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(crossFadeFactory))
                .listener(new WordLoadListener(this, WordPictureView, callback))
                .into(WordPictureView.getImageView());
    }

    private void subscribePicture(PictureItem pictureItem, io.reactivex.SingleEmitter<Bitmap> emitter) throws Exception {
        // CustomTarget's default size is the original size, so the bitmap is decoded at full
        // resolution.
        buildRequest(pictureItem).into(new BitmapLoadTarget(this, emitter));
    }

    public void showPicture(PictureItem pictureItem, WordPictureView wordPictureView,
                            PictureLoadCallback callback) {
        ImageView imageView = wordPictureView.getImageView();
        // Resets any fixed size so the view can wrap the incoming picture.
        imageView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        imageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wordPictureView.onLoadStarted();
        imageView.requestLayout();
        // Posting runs the load after the layout requested above, on the view's message queue.
        imageView.post(() -> loadPicture(imageView, pictureItem, wordPictureView, callback));
    }

    public void showWordPicture(Word word, WordPictureView wordPictureView,
                                PictureLoadCallback callback) {
        ImageView imageView = wordPictureView.getImageView();
        imageView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        imageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        imageView.requestLayout();
        wordPictureView.onLoadStarted();
        imageView.post(() -> loadWordPicture(imageView, word, wordPictureView, callback));
    }

    public io.reactivex.Single<Bitmap> loadBitmap(PictureItem pictureItem) {
        // Single.create is lazy: each subscription starts its own Glide request, and nothing loads
        // before then.
        return io.reactivex.Single.create(emitter -> subscribePicture(pictureItem, emitter));
    }

    /**
     * Called only after a picture has loaded successfully.
     */
    public interface PictureLoadCallback {
        void onPictureLoaded();
    }
}
