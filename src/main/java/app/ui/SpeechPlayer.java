/*
 * Speaks words and example sentences aloud, preferring recorded sound clips for a word and falling
 * back to a TextToSpeech engine. A clip request runs on the io scheduler with a two-second timeout
 * and reports back on the main thread. Loaded clips are queued and played one after another
 * through a single MediaPlayer, while an empty result or any error leads to synthesis instead.
 * SpeechState stays INITIAL until the engine's init callback sets it, so synthesis asked for
 * before then is reported as an init error. Before playing, speakExample and speakWithOptions call
 * stopSpeaking, which stops synthesis, empties the clip queue and disposes the pending clip
 * request.
 */
package app.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Base64;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.data.db.CachedFile;

import ru.prideren.data.entities.db.Example;
import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.repository.CategoriesRepository;
import ru.prideren.englishwords.widget.ToastHelper;
import ru.prideren.englishwords.widget.TtsNotWorkingDialog;

import app.resources.StringResources;

public class SpeechPlayer {

    public interface OnCompleteListener {
        void onComplete();
    }

    /**
     * Carries the non-success result of TextToSpeech.speak; getLocalizedMessage returns the same
     * text as getMessage.
     */
    static final class TtsSpeakException extends Exception {
        final int code;

        public TtsSpeakException(int code) {
            this.code = code;
        }

        @Override
        public String getMessage() {
            return "Tts speak error, code: " + code;
        }

        @Override
        public String getLocalizedMessage() {
            return getMessage();
        }
    }

    /**
     * code may be null, in which case the message prints "null" for it.
     */
    static final class TtsInitException extends Exception {
        final Integer code;

        public TtsInitException(Integer code) {
            this.code = code;
        }

        public TtsInitException(Throwable cause, Integer code) {
            super(cause);
            this.code = code;
        }

        @Override
        public String getMessage() {
            return "Tts init error, code: " + (code == null ? "null" : code);
        }

        @Override
        public String getLocalizedMessage() {
            return getMessage();
        }
    }

    /**
     * Reports a negative TextToSpeech.setLanguage result, or, with a null code, a throwable raised
     * by that call.
     */
    static final class TtsLanguageException extends Exception {
        final Integer code;

        public TtsLanguageException(Integer code) {
            this.code = code;
        }

        public TtsLanguageException(Throwable cause, Integer code) {
            super(cause);
            this.code = code;
        }

        @Override
        public String getMessage() {
            return "Set tts language error, code: " + (code == null ? "null" : code);
        }

        @Override
        public String getLocalizedMessage() {
            return getMessage();
        }
    }

    private enum SpeechState {
        INITIAL, SUCCESS, ERROR
    }

    private final AppSettingsPreferences preferences;
    private final TtsEngineFinder engineFinder;
    private final CategoriesRepository repository;
    private final Context context;
    private final CrashReporter errorReporter;

    private final MediaPlayer mediaPlayer;

    private TextToSpeech tts;
    private Integer initErrorCode = null;
    private Exception initError = null;
    private SpeechState state = SpeechState.INITIAL;

    /**
     * Clips still to play, oldest first. It is null when no clip playback is active, which makes
     * playNextClip do nothing.
     */
    private List<CategoriesRepository.Clip> pendingClips = null;
    /**
     * Held so stopSpeaking can dispose an in-flight clip request, which keeps a late result from
     * starting playback after a stop.
     */
    private io.reactivex.disposables.Disposable pendingRequest;
    private SpeechPlayer.OnCompleteListener completionListener = null;

    SpeechPlayer(AppSettingsPreferences preferences, TtsEngineFinder engineFinder, CategoriesRepository repository, Context context, CrashReporter errorReporter) {
        this.preferences = preferences;
        this.repository = repository;
        this.context = context;
        this.errorReporter = errorReporter;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        this.engineFinder = engineFinder;
        initTts();
    }

    private boolean isSilent() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A missing AudioManager counts as not silent, so speech is still attempted.
        return audioManager != null && audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
    }

    private void onClipCompleted(MediaPlayer mp) {
        playNextClip();
    }

    private void onClipsLoaded(String text, boolean showErrors, FragmentActivity activity, OnCompleteListener listener, List<CachedFile> clipsFiles) throws Exception {
        List<CategoriesRepository.Clip> clips = new ArrayList<>(clipsFiles.size());
        for (CachedFile file : clipsFiles) {
            clips.add(new CategoriesRepository.Clip(file.getContent()));
        }
        // Only a non-empty clip list is played. Otherwise the text, trimmed, goes to synthesis in
        // the speech-language locale.
        if (mediaPlayer != null && !clips.isEmpty()) {
            pendingClips = clips;
            completionListener = listener;
            playNextClip();
        } else {
            Locale locale = preferences.getSpeechLanguage().getLocale();
            String trimmed = StringUtils.trimText(text);
            speakText(locale, trimmed, showErrors, activity, listener);
        }
    }

    /**
     * Any failure of the clip request, including the two-second timeout, is recorded and answered
     * with synthesis of the text.
     */
    private void onClipsError(String text, boolean showErrors, FragmentActivity activity, OnCompleteListener listener, Throwable err) throws Exception {
        errorReporter.recordException(err);
        Locale locale = preferences.getSpeechLanguage().getLocale();
        String trimmed = StringUtils.trimText(text);
        speakText(locale, trimmed, showErrors, activity, listener);
    }

    private void onInitStatus(int status) {
        // Success needs both an engine object and a SUCCESS status. Any other status is kept in
        // initErrorCode for later error reports and dialogs.
        state = (tts != null && status == TextToSpeech.SUCCESS) ? SpeechState.SUCCESS : SpeechState.ERROR;
        if (state == SpeechState.ERROR) {
            initErrorCode = status;
        }
    }

    private void playNextClip() {
        if (pendingClips == null || mediaPlayer == null) return;
        // The listener runs before releaseClips, which stops the player and clears both the queue
        // and the listener.
        if (pendingClips.isEmpty()) {
            if (completionListener != null) {
                completionListener.onComplete();
            }
            releaseClips();
            return;
        }
        try {
            // The clip is removed before anything can fail. A failing clip is therefore dropped,
            // and the recursion in the catch block ends once the queue is empty.
            CategoriesRepository.Clip clip = pendingClips.remove(0);
            // Each clip's bytes are Base64-encoded into an audio/mp3 data URI handed to the
            // MediaPlayer as its source. prepare() then blocks until the player is ready, before
            // start().
            final String sound = "data:audio/mp3;base64," + Base64.encodeToString(clip.content, Base64.DEFAULT);

            mediaPlayer.reset();
            mediaPlayer.setDataSource(sound);
            mediaPlayer.prepare();
            mediaPlayer.start();
            // When this clip finishes, the completion callback moves on to the next one, so the
            // queue drains one clip per completion.
            mediaPlayer.setOnCompletionListener(mp -> onClipCompleted(mp));
        } catch (Exception ex) {
            // After a failure the next clip is tried, so the rest of the queue still plays and the
            // listener is still called.
            errorReporter.recordException(ex);
            playNextClip();
        }
    }

    private void speakText(Locale locale, String text, boolean showError, FragmentActivity activity, OnCompleteListener listener) {
        // An engine that failed or has not finished starting is reported with the saved init
        // exception or status code as the cause, and no speech is attempted.
        if (tts == null || state != SpeechState.SUCCESS) {
            errorReporter.recordException(initError != null ? new SpeechPlayer.TtsInitException(initError, initErrorCode) : new SpeechPlayer.TtsInitException(initErrorCode));
            if (showError && activity != null) {
                String error = initError != null ? "Init error: " + initError.getLocalizedMessage() : "Init error code: " + (initErrorCode == null ? "null" : initErrorCode);
                showErrorDialog(activity, StringResources.tts_not_working, error);
            }
        } else {
            try {
                int result = tts.setLanguage(locale);
                // setLanguage returns a negative code, such as LANG_MISSING_DATA or
                // LANG_NOT_SUPPORTED, when the locale can't be spoken. The listener is then called
                // at once, so a caller waiting for completion still hears back.
                if (result < 0) {
                    errorReporter.recordException(new SpeechPlayer.TtsLanguageException(result));
                    if (showError && activity != null) {
                        String message = context.getString(StringResources.tts_not_available_for_language, locale.getDisplayLanguage());
                        String details = "Code: " + result;
                        showDialog(activity, message, details);
                    }
                    if (listener != null) {
                        listener.onComplete();
                    }
                    return;
                }
            } catch (Throwable e) {
                errorReporter.recordException(new SpeechPlayer.TtsLanguageException(e, null));
                if (showError && activity != null) {
                    showErrorDialog(activity, StringResources.tts_not_working, "Set lang error: " + e.getLocalizedMessage());
                }
                return;
            }
            long currentTimeMillis = System.currentTimeMillis();
            // The time stamp makes the id differ per call. A done or error event for an earlier
            // utterance, such as one cut off by QUEUE_FLUSH, therefore does not complete this
            // call's listener. Example id: "apple#" followed by the current milliseconds.
            String utteranceId = text + "#" + currentTimeMillis;
            // Each call replaces the engine's single progress listener, so only the latest call's
            // listener can fire.
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {

                @Override
                public void onStart(String utteranceIdFinished) {
                }

                @Override
                public void onDone(String utteranceIdFinished) {
                    if (listener != null && utteranceId.equals(utteranceIdFinished)) {
                        listener.onComplete();
                    }
                }

                @Override
                public void onError(String utteranceIdFinished) {
                    if (listener != null && utteranceId.equals(utteranceIdFinished)) {
                        listener.onComplete();
                    }
                }
            });
            float speechRate = preferences.getSpeechRate();
            tts.setSpeechRate(speechRate);
            // QUEUE_FLUSH drops whatever the engine is still saying. A result other than SUCCESS
            // is reported and, when showError is set, shown in a dialog.
            int result = tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
            if (result != TextToSpeech.SUCCESS) {
                errorReporter.recordException(new SpeechPlayer.TtsSpeakException(result));
                if (showError && activity != null) {
                    showErrorDialog(activity, StringResources.tts_not_working, "Result code: " + result);
                }
            }
        }
    }

    private void showErrorDialog(FragmentActivity activity, @StringRes int messageId, String message) {
        showDialog(activity, activity.getString(messageId), message);
    }

    private void showDialog(FragmentActivity activity, String title, String message) {
        TtsNotWorkingDialog.newInstance(title, message)
                .show(activity.getSupportFragmentManager(), null);
    }

    private void releaseClips() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        pendingClips = null;
        completionListener = null;
    }

    /**
     * Probes by setting the engine to the speech-language locale, which leaves that language
     * selected. Returns false while the engine is still starting or has failed.
     */
    public boolean isTtsAvailable() {
        if (tts != null && state == SpeechState.SUCCESS) {
            Locale locale = preferences.getSpeechLanguage().getLocale();
            int result = tts.setLanguage(locale);
            return result >= 0;
        }
        return false;
    }

    public boolean isLanguageAvailable() {
        if (tts != null && state == SpeechState.SUCCESS) {
            // The same locale as isTtsAvailable: the words' language, from the speech-language
            // setting.
            Locale currentLocale = preferences.getSpeechLanguage().getLocale();
            int result = tts.setLanguage(currentLocale);
            return result >= 0;
        }
        return false;
    }

    /**
     * Every '#' is removed from the sentence before it is spoken. Errors are always shown in
     * dialogs, and no completion listener is used.
     */
    public void speakExample(Example example, FragmentActivity activity) {
        stopSpeaking();
        if (isSilent()) {
            ToastHelper.showShortToast(StringResources.tts_is_silent, context);
        } else {
            Locale locale = preferences.getSpeechLanguage().getLocale();
            String text = example.getSentence().replace("#", "");
            speakText(locale, text, true, activity, null);
        }
    }

    public void speakWord(String text, long wordId, boolean soundIfAvailable, boolean showErrors, FragmentActivity activity) {
        speakWithOptions(text, wordId, soundIfAvailable, showErrors, activity, null);
    }

    public void speakWithOptions(String text, long wordId, boolean soundIfAvailable, boolean showErrors, FragmentActivity activity,
                                 OnCompleteListener listener) {
        // The silence check applies only when errors are to be shown; otherwise playback goes
        // ahead even at zero volume.
        if (showErrors && isSilent()) {
            ToastHelper.showShortToast(StringResources.tts_is_silent, context);
        } else {
            stopSpeaking();
            if (soundIfAvailable) {
                // Recorded sounds are preferred; speech synthesis is the fallback
                pendingRequest = repository.getSoundFiles(wordId, preferences.getLanguage().getCode(), true, true)
                        .timeout(2L, TimeUnit.SECONDS)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(clipsFiles ->
                                onClipsLoaded(text, showErrors, activity, listener, clipsFiles),
                                err ->
                                        onClipsError(text, showErrors, activity, listener, err));
            } else {
                // Direct synthesis uses the speech-language locale, as the clip fallback does.
                Locale locale = preferences.getSpeechLanguage().getLocale();
                speakText(locale, text, showErrors, activity, listener);
            }
        }
    }

    public void initTts() {
        String selectedEngine = preferences.getTtsEnginePackage();
        List<String> enginesList = engineFinder.getEngineNames();
        try {
            state = SpeechState.INITIAL;
            // Selected engine first, then Google's, else the system default
            String enginePackage = enginesList.contains(selectedEngine)
                    ? selectedEngine
                    : enginesList.contains("com.google.android.tts") ? "com.google.android.tts" : null;
            // A null package makes TextToSpeech use the system default engine. onInitStatus
            // receives the status later through the init listener.
            tts = new TextToSpeech(context, status -> onInitStatus(status), enginePackage);
        } catch (Exception e) {
            // A constructor failure is kept as initError, so later speakText calls report it as
            // the cause and show its message.
            initError = e;
            errorReporter.recordException(e);
            tts = null;
            state = SpeechState.ERROR;
        }
    }

    /**
     * Starts the engine again, for a changed engine setting.
     */
    public void reset() {
        stopSpeaking();
        if (tts != null) {
            // The old engine is shut down before initTts builds a new one from the current engine
            // setting.
            tts.shutdown();
        }
        initTts();
    }

    /**
     * Stops synthesis and clip playback, and drops the pending sound-file request after calling
     * dispose() on it.
     */
    public void stopSpeaking() {
        if (tts != null) {
            tts.stop();
        }
        releaseClips();
        if (pendingRequest != null) {
            pendingRequest.dispose();
            pendingRequest = null;
        }
    }

}
