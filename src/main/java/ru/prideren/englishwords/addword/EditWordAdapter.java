package ru.prideren.englishwords.addword;

import app.scheduler.LabelFormatter;
import app.scheduler.WordEditContext;

import app.ui.CrashReporter;
import app.ui.FontHelper;
import app.ui.WordPictureLoader;

/**
 * Passes everything through to WordListAdapter. EditWordActivity sets supportAutotranslate to true
 * only in add mode.
 */
class EditWordAdapter extends WordListAdapter {
  EditWordAdapter(WordListAdapter.WordListListener listener, FontHelper textHelper,
      int deviceWidth, WordPictureLoader wordRepository, LabelFormatter labelFormatter, CrashReporter router,
      boolean smartBookEnable, boolean supportAutotranslate, WordEditContext wordEditContext) {
    super(listener, textHelper, deviceWidth, wordRepository, labelFormatter, router, smartBookEnable,
        supportAutotranslate, wordEditContext);
  }
}
