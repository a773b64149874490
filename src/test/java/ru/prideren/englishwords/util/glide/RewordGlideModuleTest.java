/*
 * A Robolectric test with native graphics saves a picture for one seed word through the categories
 * repository. It then asks Glide for a bitmap, passing the Word itself as the model. It first
 * checks that the manifest registers the module under its class name.
 */
package ru.prideren.englishwords.util.glide;

import static org.junit.Assert.assertEquals;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;

import app.scheduler.AppRouter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import ru.prideren.data.entities.db.Word;
import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.preferences.SettingsPreferences;
import ru.prideren.data.repository.AppSettings;
import ru.prideren.data.repository.CategoriesRepository;
import ru.prideren.englishwords.TestApp;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RewordGlideModuleTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // The backend is started once for the whole class, before any test runs.
        TestApp.backend();
    }

    @Test
    public void pictureStoredInTheDatabaseLoadsForItsWord() throws Exception {
        // Glide finds the module in the manifest.
        assertEquals("GlideModule", TestApp.app().getPackageManager().getApplicationInfo(TestApp.app().getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString(RewordGlideModule.class.getName()));
        AppRouter router = new AppRouter(TestApp.app());
        CategoriesRepository repository = new CategoriesRepository(router,
                new AppSettingsPreferences(new SettingsPreferences(TestApp.app()), new AppSettings(router)), null, null);
        // blockingGet waits for the Single, so word 21 is loaded before a picture is saved for it.
        Word word = repository.getWord(21L, false).blockingGet();
        // The width and height differ (12 by 8), so the size asserts below would catch a result
        // that was swapped or rescaled.
        Bitmap picture = Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // blockingAwait makes the save complete before Glide is asked for the picture.
        repository.saveWordPicture(word, "url", "http://pictures.example/pes.png", picture, true).blockingAwait();

        FutureTarget<Bitmap> load = Glide.with(TestApp.app()).asBitmap().load(word).submit();
        // FutureTarget.get is called on a separate thread because Glide rejects a blocking get on
        // the main thread; the 5 s timeout bounds the wait.
        Bitmap loaded = Executors.newSingleThreadExecutor().submit(() -> load.get(5, TimeUnit.SECONDS)).get();
        assertEquals(12, loaded.getWidth());
        assertEquals(8, loaded.getHeight());
        // The router is invalidated at the end, as WordActivityTest does after each of its tests.
        router.invalidate();
    }
}
