/*
 * Finds the word, transcription and translation text fields inside their custom field wrappers for
 * the first row of the edit form. It gives the transcription field the regular font and hides all
 * three cursors in demo mode.
 */
package ru.prideren.englishwords.addword;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.FontHelper;

import ru.prideren.englishwords.widget.EpicTextField;

import app.resources.DebugFlags;
import app.resources.IdResources;

class WordFieldsViewHolder extends RecyclerView.ViewHolder {
  final EditText wordField, transcriptionField, translationField;

  @SuppressLint("RestrictedApi")
  WordFieldsViewHolder(View itemView, FontHelper textHelper) {
    super(itemView);
    wordField = ((EpicTextField) itemView.findViewById(IdResources.add_word_edit_word)).getTextField();
    transcriptionField =
        ((EpicTextField) itemView.findViewById(IdResources.add_word_edit_transcription)).getTextField();
    translationField =
        ((EpicTextField) itemView.findViewById(IdResources.add_word_edit_translation)).getTextField();
    textHelper.applyRegular(transcriptionField);
    // Demo mode only hides the cursors; the fields stay editable.
    if (DebugFlags.demoMode) {
      wordField.setCursorVisible(false);
      transcriptionField.setCursorVisible(false);
      translationField.setCursorVisible(false);
    }
  }
}
