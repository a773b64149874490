/*
 * Runs as a foreground service started with the browse screen's own intent nested inside its
 * intent. onStartCommand posts the notification and then loads, on an io thread, the word ids
 * saved for hands-free mode. onWordsLoaded, back on the main thread, restores the saved position
 * and starts speakCard. speakCard chains speech completions with delays posted to the main-looper
 * handler, so words, position and the saved state are only touched on the main thread. onDestroy
 * removes the pending steps, the load and the speech.
 */
package ru.prideren.englishwords.browseflashcards;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import app.resources.AppDrawables;
import app.ui.SpeechPlayer;

import flashcards.FlashcardsMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import review.ReviewPhase;
import review.ReviewWord;

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.preferences.BrowseFlashcardsSetupPreferences;
import ru.prideren.data.preferences.BrowseFlashcardsStatePreferences;
import ru.prideren.data.repository.CategoriesRepository;
import ru.prideren.englishwords.EnglishWordsApp;
import ru.prideren.englishwords.R;

/**
 * Goes on with hands-free browsing while its screen is away: the cards of the screen's session,
 * from the saved position, each side spoken in turn with the screen's pauses, the position saved
 * as it moves on, so that the screen takes up where this stopped. Its notification opens the
 * screen again.
 */
public class BrowseFlashcardsService extends Service {

    private static final String CHANNEL_ID = "flashcards";
    // Not the reminders' id (1), so that neither notification replaces or removes the other.
    private static final int NOTIFICATION_ID = 2;

    /**
     * Set by the app component in onCreate, before any start command arrives; package-visible so
     * the injection can write them.
     */
    SpeechPlayer speechPlayer;
    BrowseFlashcardsSetupPreferences settings;
    BrowseFlashcardsStatePreferences wordPreferences;
    CategoriesRepository repository;
    AppSettingsPreferences preferences;

    /**
     * Main looper, so the delayed steps run on the same thread as the load's result.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The load in flight; a second start command disposes the earlier one, so only the latest
     * result starts speaking.
     */
    private Disposable loading;
    private List<ReviewWord> words;
    /**
     * Index into words of the card being spoken; it reaches words.size() once the last card is
     * done.
     */
    private int position;

    /**
     * The screen's own intent comes along: the session's extras, and the way back to the screen.
     */
    public static Intent createServiceIntent(Context context, Intent activityIntent) {
        return new Intent(context, BrowseFlashcardsService.class).putExtra("activity_intent", activityIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EnglishWordsApp.getInstance().getAppComponent().injectBrowseFlashcardsService(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent activityIntent = intent.getParcelableExtra("activity_intent");
        // Goes foreground before the load begins, so the notification is up while the words are
        // still being read.
        startForeground(NOTIFICATION_ID, notification(activityIntent));
        // A missing flag counts as word first: RECOGNITION speaks the word before its translation,
        // REPRODUCTION the other way round.
        ReviewPhase phase = activityIntent.getBooleanExtra("foreign_word_first", true)
                ? ReviewPhase.RECOGNITION : ReviewPhase.REPRODUCTION;
        if (loading != null) {
            loading.dispose();
        }
        // The words the screen saved for its session, in its order.
        loading = repository.loadWords(true, true, wordPreferences.getLoadedWordIds(FlashcardsMode.HANDS_FREE),
                        null, null, phase, true, CategoriesRepository.ChoiceStrategy.WORD_IDS_PASSED)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loaded -> onWordsLoaded(loaded, activityIntent), e -> stopSelf());
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    private void onWordsLoaded(List<ReviewWord> loaded, Intent activityIntent) {
        words = loaded;
        // With no saved position, browsing starts at the first card.
        Integer saved = wordPreferences.getCurrentWordPosition(FlashcardsMode.HANDS_FREE);
        position = saved != null ? saved : 0;
        // Delays carried by the screen's intent win; the stored settings are only the fallback.
        speakCard(activityIntent.getIntExtra("hands_free_translation_delay_millis", settings.getHandsFreeTranslationDelayMillis()),
                activityIntent.getIntExtra("hands_free_swipe_delay_millis", settings.getHandsFreeSwipeDelayMillis()));
    }

    /**
     * The card's side shown first, the pause, its other side, the pause, and on to the next card;
     * past the last card the service stops.
     */
    private void speakCard(int translationDelay, int swipeDelay) {
        // Also covers an empty list, which stops the service at once.
        if (position >= words.size()) {
            stopSelf();
            return;
        }
        ReviewWord card = words.get(position);
        boolean wordFirst = card.getPhase() == ReviewPhase.RECOGNITION;
        // Each step is started by the previous one finishing: first side spoken, translationDelay,
        // other side spoken, swipeDelay, then the next card. With 2000 and 3000 ms, a card takes
        // its two speeches plus five seconds.
        speak(card, wordFirst, () -> handler.postDelayed(() -> speak(card, !wordFirst,
                () -> handler.postDelayed(() -> {
                    position++;
                    // Saved even when it equals words.size(), so the finished state is stored too;
                    // the word id is only saved while a card remains, since get would otherwise go
                    // out of range.
                    wordPreferences.setCurrentWordPosition(position, FlashcardsMode.HANDS_FREE);
                    if (position < words.size()) {
                        wordPreferences.setCurrentWordId(words.get(position).getWord().getId(), FlashcardsMode.HANDS_FREE);
                    }
                    // The call stack does not grow, because each call runs from a posted message.
                    speakCard(translationDelay, swipeDelay);
                }, swipeDelay)), translationDelay));
    }

    private void speak(ReviewWord card, boolean word, SpeechPlayer.OnCompleteListener listener) {
        // true speaks the card's word, false its translation in the app's chosen language.
        speechPlayer.speakWithOptions(word ? card.getWord().getWord() : preferences.getLanguage().getTranslation(card.getWord()),
                card.getWord().getId(), word, false, null, listener);
    }

    private android.app.Notification notification(Intent activityIntent) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0; creating one that already exists again does not
        // add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.browse_flashcards_notification_channel), NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(AppDrawables.ic_notification)
                .setContentTitle(getString(R.string.browse_flashcards_notification_title))
                .setContentIntent(PendingIntent.getActivity(this, 0, activityIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
    }

    @Override
    public void onDestroy() {
        // Drops the pending delayed steps, so no further card is spoken and no position saved
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        if (loading != null) {
            loading.dispose();
        }
        speechPlayer.stopSpeaking();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }
}
