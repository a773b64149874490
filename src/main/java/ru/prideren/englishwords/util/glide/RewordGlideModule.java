package ru.prideren.englishwords.util.glide;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.bumptech.glide.Glide;

import loaders.WordImageLoaderFactory;

import java.nio.ByteBuffer;

import ru.prideren.data.entities.db.Word;

import com.bumptech.glide.module.AppGlideModule;

public class RewordGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.prepend(Word.class, ByteBuffer.class, new WordImageLoaderFactory());
    }
}
