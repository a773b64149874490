/*
 * Persists where browsing stopped, separately for manual and hands-free modes: the current word
 * id, its position and the list of loaded word ids. clear removes all three keys for one mode. The
 * getters map a missing or negative value to null, and the id list is stored as a comma-joined
 * string.
 */
package ru.prideren.data.preferences;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import flashcards.FlashcardsMode;

public class BrowseFlashcardsStatePreferences extends BasePreferences {
  BrowseFlashcardsStatePreferences(SettingsPreferences preferences) {
    super(preferences);
  }

  public void clear(FlashcardsMode mode) {
    removeKey("browse_flashcards_state_current_word_id" + modeSuffix(mode));
    removeKey("browse_flashcards_state_current_word_pos" + modeSuffix(mode));
    removeKey("browse_flashcards_state_loaded_word_ids" + modeSuffix(mode));
  }

  public Long getCurrentWordId(FlashcardsMode mode) {
    long id = readLong("browse_flashcards_state_current_word_id" + modeSuffix(mode), -1);
    // -1 marks absence, so any negative value reads as null; for example, after
    // setCurrentWordId(-5, mode) the getter returns null.
    return id >= 0 ? id : null;
  }

  public void setCurrentWordId(long value, FlashcardsMode mode) {
    writeLong("browse_flashcards_state_current_word_id" + modeSuffix(mode), value);
  }

  public Integer getCurrentWordPosition(FlashcardsMode mode) {
    int value = readInt("browse_flashcards_state_current_word_pos" + modeSuffix(mode), -1);
    return value >= 0 ? value : null;
  }

  public void setCurrentWordPosition(int value, FlashcardsMode mode) {
    writeInt("browse_flashcards_state_current_word_pos" + modeSuffix(mode), value);
  }

  public List<Long> getLoadedWordIds(FlashcardsMode mode) {
    String ids =
        readString("browse_flashcards_state_loaded_word_ids" + modeSuffix(mode), "");
    if (ids.isEmpty()) {
      return Collections.emptyList();
    }

    // [3, 7] is stored as "3,7". Every piece must parse as a long, otherwise Long.parseLong throws
    // NumberFormatException.
    String[] array = ids.split(",");
    List<Long> list = new ArrayList<>(array.length);
    for (String s : array) {
      list.add(Long.parseLong(s));
    }

    return list;
  }

  public void setLoadedWordIds(List<Long> ids, FlashcardsMode mode) {
    List<String> stringIds = new ArrayList<>(ids.size());
    for (Long id : ids) {
      // The list must not contain null, because toString() is called on each element.
      stringIds.add(id.toString());
    }

    writeString("browse_flashcards_state_loaded_word_ids" + modeSuffix(mode),
        TextUtils.join(",", stringIds));
  }

  private String modeSuffix(FlashcardsMode mode) {
    return mode == FlashcardsMode.MANUAL ? "_manual" : "_hands_free";
  }
}
