package app.ui;

import a3.c_2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import b3.d_2;

/**
 * Every outcome reaches the emitter: the bitmap on success, otherwise an IllegalStateException
 * saying whether the load was cancelled or failed.
 */
class BitmapLoadTarget extends c_2<Bitmap> {
    final WordPictureLoader loader;
    final d9.q_2<Bitmap> emitter;

    BitmapLoadTarget(WordPictureLoader loader, d9.q_2<Bitmap> emitter) {
        this.loader = loader;
        this.emitter = emitter;
    }

    @Override
    public void i(Bitmap resource, d_2<? super Bitmap> transition) {
        emitter.onSuccess(resource);
    }

    @Override
    public void g(Drawable placeholder) {
        emitter.onError(new IllegalStateException("Picture wasn't loaded (cancelled)"));
    }

    @Override
    public void j(Drawable errorDrawable) {
        emitter.onError(new IllegalStateException("Picture wasn't loaded (failed)"));
    }
}
