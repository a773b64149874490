package ru.prideren.englishwords.util.glide;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import loaders.WordImageLoaderFactory;

import java.nio.ByteBuffer;

import ru.prideren.data.entities.db.Word;

import com.bumptech.glide.module.GlideModule;

/**
 * Lets Glide load a word's stored picture. Glide finds the module through the manifest (a
 * meta-data entry named after the class, with the value "GlideModule").
 */
public class RewordGlideModule implements GlideModule {

    /**
     * Glide's defaults are kept.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.prepend(Word.class, ByteBuffer.class, new WordImageLoaderFactory());
    }
}
