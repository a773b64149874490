/*
 * Stores the choices made before browsing flashcards. Most keys end in "_manual" or "_hands_free",
 * so the two modes keep separate selections. The translation-at-once and auto-TTS toggles are
 * shared by both modes. Category ids are kept as a comma-joined string, word statuses as
 * comma-terminated codes, and both hands-free delays default to 2000 ms.
 */
package ru.prideren.data.preferences;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.scheduler.QueueState;

import flashcards.FlashcardsMode;

public class BrowseFlashcardsSetupPreferences extends BasePreferences {
  BrowseFlashcardsSetupPreferences(SettingsPreferences preferences) {
    super(preferences);
  }

  public int getFirstWordSelectionIndex(FlashcardsMode mode) {
    return readInt("browse_flashcards_setup_first_word_selection_index" + modeSuffix(mode), 0);
  }

  public void setFirstWordSelectionIndex(int index, FlashcardsMode mode) {
    writeInt("browse_flashcards_setup_first_word_selection_index" + modeSuffix(mode), index);
  }

  public boolean isShowTranslationAtOnce() {
    return readBoolean("browse_flashcards_setup_show_translation_at_once", false);
  }

  public void setShowTranslationAtOnce(boolean value) {
    writeBoolean("browse_flashcards_setup_show_translation_at_once", value);
  }

  public boolean isAutoTts() {
    return readBoolean("browse_flashcards_setup_auto_tts", false);
  }

  public void setAutoTts(boolean value) {
    writeBoolean("browse_flashcards_setup_auto_tts", value);
  }

  public List<String> getSelectedCategories(FlashcardsMode mode) {
    String ids =
        readString("browse_flashcards_setup_selected_categories" + modeSuffix(mode), "");
    // An empty string gives an immutable empty list. Otherwise "a,b" becomes [a, b]; the list from
    // Arrays.asList is fixed-size, so callers cannot add to it.
    return ids.isEmpty() ? Collections.emptyList() : Arrays.asList(TextUtils.split(ids, ","));
  }

  public void setSelectedCategories(List<String> categories, FlashcardsMode mode) {
    writeString(
        "browse_flashcards_setup_selected_categories" + modeSuffix(mode),
        TextUtils.join(",", categories));
  }

  public int getHandsFreeSwipeDelayMillis() {
    return readInt("browse_flashcards_hands_free_swipe_delay_millis", 2000);
  }

  public void setHandsFreeSwipeDelayMillis(int value) {
    writeInt("browse_flashcards_hands_free_swipe_delay_millis", value);
  }

  public int getHandsFreeTranslationDelayMillis() {
    return readInt("browse_flashcards_hands_free_translation_delay_millis", 2000);
  }

  public void setHandsFreeTranslationDelayMillis(int value) {
    writeInt("browse_flashcards_hands_free_translation_delay_millis", value);
  }

  public List<QueueState> getSelectedWordStatuses(FlashcardsMode mode) {
    String ids =
        readString("browse_flashcards_setup_selected_word_statuses" + modeSuffix(mode), "");
    // The setter leaves a trailing comma; for example, "1,3," splits into "1", "3" and "", and the
    // empty-string check below skips the last piece.
    String[] statusesStringArray = TextUtils.split(ids, ",");
    List<QueueState> statuses = new ArrayList<>();
    for (String s : statusesStringArray) {
      if (!s.isEmpty()) {
        // A non-numeric piece makes Integer.parseInt throw NumberFormatException. QueueState.NEW
        // is passed to fromCode as its second argument.
        statuses.add(QueueState.fromCode(Integer.parseInt(s), QueueState.NEW));
      }
    }

    // Nothing stored: default to learned words only
    if (statuses.isEmpty()) {
      return Collections.singletonList(QueueState.LEARNED);
    } else {
      return statuses;
    }
  }

  public void setSelectedWordStatuses(List<QueueState> statuses, FlashcardsMode mode) {
    StringBuilder builder = new StringBuilder();
    for (QueueState s : statuses) {
      // The getter parses each piece as an integer code, so this round trip depends on toString
      // producing that numeric code.
      builder.append(s.toString());
      builder.append(",");
    }
    writeString("browse_flashcards_setup_selected_word_statuses" + modeSuffix(mode),
        builder.toString());
  }

  private String modeSuffix(FlashcardsMode mode) {
    // Any mode other than MANUAL, including null, maps to "_hands_free", because == is used and no
    // method is called on mode.
    return mode == FlashcardsMode.MANUAL ? "_manual" : "_hands_free";
  }
}
