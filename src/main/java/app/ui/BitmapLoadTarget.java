/*
 * Bridges a Glide bitmap load to an RxJava SingleEmitter. WordPictureLoader.loadBitmap passes its
 * emitter in, and Glide delivers the decoded bitmap as success. A failed or cleared load becomes
 * an IllegalStateException.
 */
package app.ui;

import com.bumptech.glide.request.target.CustomTarget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;

class BitmapLoadTarget extends CustomTarget<Bitmap> {
    final WordPictureLoader loader;
    final io.reactivex.SingleEmitter<Bitmap> emitter;

    BitmapLoadTarget(WordPictureLoader loader, io.reactivex.SingleEmitter<Bitmap> emitter) {
        this.loader = loader;
        this.emitter = emitter;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        emitter.onSuccess(resource);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // After onSuccess or onError the emitter reports itself disposed, so a clear that follows
        // a finished load adds no second signal.
        if (!emitter.isDisposed()) {
            emitter.onError(new IllegalStateException("Picture wasn't loaded (cancelled)"));
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        emitter.onError(new IllegalStateException("Picture wasn't loaded (failed)"));
    }
}
