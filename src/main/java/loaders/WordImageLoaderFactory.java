/*
 * Loads a word's picture bytes for Glide. Glide calls build to get a WordImageLoader, which
 * accepts only words with a picture id. It then makes a PictureFetcher that reads the bytes from
 * the injected CategoriesRepository and hands them back wrapped in a ByteBuffer. All loaders and
 * fetchers share the factory's repository field.
 */
package loaders;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.FileNotFoundException;
import java.nio.ByteBuffer;

import ru.prideren.data.entities.db.Word;
import ru.prideren.data.repository.CategoriesRepository;
import ru.prideren.englishwords.EnglishWordsApp;

/**
 * Lets Glide load a Word: the image data of the word's picture, read from the database. A word
 * without a picture is not handled; a picture kept only by its address fails to load.
 */
public class WordImageLoaderFactory implements ModelLoaderFactory<Word, ByteBuffer> {

    /**
     * Set by the app component in the constructor; every PictureFetcher reads it in loadData.
     */
    CategoriesRepository repository;

    public WordImageLoaderFactory() {
        EnglishWordsApp.getInstance().getAppComponent().injectWordImageLoaderFactory(this);
    }

    @NonNull
    @Override
    public ModelLoader<Word, ByteBuffer> build(@NonNull MultiModelLoaderFactory multiFactory) {
        return new WordImageLoader();
    }

    @Override
    public void teardown() {
    }

    private class WordImageLoader implements ModelLoader<Word, ByteBuffer> {

        @Override
        public LoadData<ByteBuffer> buildLoadData(@NonNull Word word, int width, int height, @NonNull Options options) {
            // The cache key holds only the picture id, so words sharing a picture share one cache
            // entry; id 42 gives "word_picture_42".
            return new LoadData<>(new ObjectKey("word_picture_" + word.getPictureId()), new PictureFetcher(word.getPictureId()));
        }

        @Override
        public boolean handles(@NonNull Word word) {
            // Glide asks handles before buildLoadData, so a null picture id never reaches a
            // PictureFetcher through it.
            return word.getPictureId() != null;
        }
    }

    private class PictureFetcher implements DataFetcher<ByteBuffer> {
        private final Long pictureId;

        PictureFetcher(Long pictureId) {
            this.pictureId = pictureId;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super ByteBuffer> callback) {
            // The read happens within loadData, on the thread Glide calls it from.
            byte[] data = repository.getPictureData(pictureId);
            if (data == null) {
                callback.onLoadFailed(new FileNotFoundException("No stored data for picture " + pictureId));
            } else {
                // wrap shares the array rather than copying it, with the position at 0 ready for
                // the header parsers.
                callback.onDataReady(ByteBuffer.wrap(data));
            }
        }

        /**
         * The read ends before loadData returns, so there is nothing to release or cancel.
         */
        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
        }

        @NonNull
        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }
    }
}
