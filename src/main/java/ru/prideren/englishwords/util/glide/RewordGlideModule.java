package ru.prideren.englishwords.util.glide;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.bumptech.glide.c_2;

import loaders.WordImageLoaderFactory;

import java.nio.ByteBuffer;

import ru.prideren.data.entities.db.Word;

import x2.a_2;

public class RewordGlideModule extends a_2 {

    @Override
    public void a(Context context, c_2 glide, Registry registry) {
        registry.o(Word.class, ByteBuffer.class, new WordImageLoaderFactory());
    }
}
