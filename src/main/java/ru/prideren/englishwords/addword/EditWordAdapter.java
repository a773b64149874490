/*
 * Drives the single scrolling form of the add/edit word screen as a list of typed rows: word
 * fields, subtitles, matching existing words, suggestion chips, an optional picture, audio
 * entries, editable examples, an add-example row, and the learn switch and category checkbox. Row
 * positions are not stored. They are worked out on each call from existingWords, the picture flag,
 * audioFiles, the word's examples and learnEnabled/categorySelected, so getItemCount,
 * getItemViewType, getExamplesStart and every notify call must use the same arithmetic. Edits go
 * straight into the Word or through LabelFormatter, and user actions go out through
 * WordListListener. The list stays empty until setWordData or setNewWord supplies a word.
 */
package ru.prideren.englishwords.addword;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.pictures.PictureItem;
import app.data.db.CachedFile;
import app.data.db.FrequencyDictionary;
import language.LanguageRules;
import app.resources.DebugFlags;
import app.resources.IdResources;
import app.resources.LayoutResources;
import app.resources.StringResources;
import app.scheduler.CategoryIcons;
import app.scheduler.LabelFormatter;
import app.scheduler.WordEditContext;
import app.ui.CrashReporter;
import app.ui.FontHelper;
import app.ui.ViewUtils;
import app.ui.WordPictureLoader;
import app.ui.WordTextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.prideren.data.api.word.AutocompletePlainItem;
import ru.prideren.data.api.word.AutocompleteResult;
import ru.prideren.data.entities.db.Example;
import ru.prideren.data.entities.db.Word;
import ru.prideren.englishwords.widget.CategoryIconsGroup;
import ru.prideren.englishwords.widget.EpicCheckBox;
import ru.prideren.englishwords.widget.EpicTextField;
import ru.prideren.englishwords.widget.WordPictureView;

class EditWordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * The list as first supplied by setWordData or setNewWord, kept apart from the editable copy
	 * in audioFiles.
	 */
	protected List<CachedFile> initialAudio;
	/**
	 * Editable audio list shown as rows; getAudioFiles returns it, removals included, for saving.
	 */
	protected List<CachedFile> audioFiles;

	/**
	 * Row 1 always holds the first subtitle; any existing words follow it from row 2.
	 */
	private static final int POSITION_SUBTITLE_EXISTING_WORDS = 1;

	private static final int ITEM_WORD = 1;
	private static final int ITEM_AUTOCOMPLETE = 2;
	private static final int ITEM_PICTURE = 3;
	private static final int ITEM_EXAMPLE = 4;
	private static final int ITEM_ADD_EXAMPLE = 5;
	private static final int ITEM_EXISTING_WORD = 6;
	private static final int ITEM_EXISTING_WORD_TITLE = 7;
	private static final int ITEM_AUDIO = 8;
	private static final int ITEM_LEARN_CHECK_BOX = 9;
	private static final int ITEM_CATEGORY_CHECK_BOX = 10;

	private final WordListListener listener;
	private final int availableWidth;
	private final boolean pictureEnabled;
	private final WordPictureLoader pictureLoader;
	private final LabelFormatter labelFormatter;
	private final CrashReporter crashReporter;
	private final FontHelper fontHelper;
	private final Locale wordLocale;
	private final Locale translationLocale;

	/**
	 * Row position whose field takes focus the next time it is bound, then reset to -1, which
	 * means none.
	 */
	private int focusPosition;
	protected Word word;
	/**
	 * Pronunciation variant whose transcription is read and written; setWordData asks the word for
	 * it, and it is null for a new word.
	 */
	protected Long transcriptionVariantId;
	private List<Word> existingWords = Collections.emptyList();
	private List<List<FrequencyDictionary>> existingWordCategories;
	private String categoryName;
	/**
	 * When false while learning is on, an extra checkbox row is shown last.
	 */
	private boolean categorySelected;

	protected Long audioModifiedAt;

	/**
	 * One watcher per text field, replaced on each bind so that a recycled field never updates the
	 * entry it showed before.
	 */
	private final Map<View, TextWatcher> textWatchers = new HashMap<>();
	/**
	 * The word field's second watcher, which reports changes to the listener; it is kept
	 * separately so it can be detached while the field text is reset.
	 */
	private final Map<View, TextWatcher> wordChangeWatchers = new HashMap<>();

	private final List<AutotranslateChipsAdapter.ChipItem> chipItems = new ArrayList<>();
	/**
	 * Attribution entries of the latest suggestion results; only the first is shown.
	 */
	private List<AutocompleteResult.PoweredByItem> poweredByItems = new ArrayList<>();
	/**
	 * Set by the show-all button and reset whenever new suggestions arrive.
	 */
	private boolean chipsExpanded = false;
	private final AutotranslateChipsAdapter.ChipLayoutMeasurer chipMeasurer = new AutotranslateChipsAdapter.ChipLayoutMeasurer();
	/**
	 * Null hides the learn switch; true or false shows it in that state.
	 */
	private Boolean learnEnabled = null;
	private boolean learnCategory = true;
	protected PictureItem pictureItem;
	private UrlClickListener urlClickListener;
	/**
	 * Set by every setPicture call, including a clearing one; once set, the word's stored picture
	 * is no longer shown.
	 */
	protected boolean pictureReplaced;

	EditWordAdapter(WordListListener listener, FontHelper fontHelper, int availableWidth,
                    WordPictureLoader pictureLoader, LabelFormatter labelFormatter,
                    CrashReporter crashReporter, boolean pictureEnabled, boolean focusFirstEmptyField, WordEditContext wordEditContext) {
        this.crashReporter = crashReporter;
        this.labelFormatter = labelFormatter;
		this.fontHelper = fontHelper;
		this.listener = listener;
		this.availableWidth = availableWidth;
		this.pictureLoader = pictureLoader;
		this.pictureEnabled = pictureEnabled;
		// Zero targets the word row, so on its first bind that row gets the cursor and the
		// keyboard.
		this.focusPosition = focusFirstEmptyField ? 0 : -1;
		this.wordLocale = WordTextUtils.getLocale(wordEditContext);
		this.translationLocale = LanguageRules.forLanguage(labelFormatter.getLanguageCode()).getLocale();
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int pItemType) {
		LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
		switch (pItemType) {
			case ITEM_WORD:
				return new WordFieldsViewHolder(inflater.inflate(LayoutResources.item_edit_word_word, viewGroup, false), fontHelper);
			case ITEM_PICTURE:
				return new PictureViewHolder(inflater.inflate(LayoutResources.item_edit_word_picture, viewGroup, false));
			case ITEM_EXAMPLE:
				return new ExampleViewHolder(inflater.inflate(LayoutResources.item_edit_word_example, viewGroup, false));
            case ITEM_AUTOCOMPLETE:
                return new AutocompleteViewHolder(inflater.inflate(LayoutResources.item_edit_word_autocomplete, viewGroup, false));
			case ITEM_EXISTING_WORD:
				return new ExistingWordViewHolder(inflater.inflate(LayoutResources.item_edit_word_existing_word, viewGroup, false));
			case ITEM_EXISTING_WORD_TITLE:
				return new SubtitleViewHolder(inflater.inflate(LayoutResources.item_edit_word_existing_word_title, viewGroup, false));
			case ITEM_AUDIO:
				return new AudioViewHolder(inflater.inflate(LayoutResources.item_edit_word_audio, viewGroup, false));
            case ITEM_LEARN_CHECK_BOX:
                return new LearnSwitchViewHolder(inflater.inflate(LayoutResources.item_edit_word_learn_check_box, viewGroup, false));
            case ITEM_CATEGORY_CHECK_BOX:
                return new CategoryCheckBoxViewHolder(inflater.inflate(LayoutResources.item_edit_word_learn_category_check_box, viewGroup, false));
			case ITEM_ADD_EXAMPLE:
			default:
				return new AddExampleViewHolder(inflater.inflate(LayoutResources.item_edit_word_add_example, viewGroup, false));
		}
	}

	@Override
	public int getItemViewType(int position) {
		// With E existing words the rows are: 0 word fields, 1 subtitle, then E words and a second
		// subtitle when E > 0, then suggestions, the picture if enabled, audio, examples,
		// add-example, and the learn rows when shown. E.g. with no existing words, a picture, one
		// audio file, two examples, learning on and no category: 2 suggestions, 3 picture, 4
		// audio, 5-6 examples, 7 add-example, 8 switch, 9 checkbox, 10 rows in all.
		if (position == 0) {
			return ITEM_WORD;
		} else if (position == 2 && existingWords.isEmpty() || position == 3 + existingWords.size() && !existingWords.isEmpty()) {
			// Suggestions sit at row 2, or right after the second subtitle at E+3.
			return ITEM_AUTOCOMPLETE;
		} else if (pictureEnabled && (position == 3 && existingWords.isEmpty() || position == 4 + existingWords.size() && !existingWords.isEmpty())) {
			// Without the picture flag, this row index falls through to the audio or example
			// checks.
			return ITEM_PICTURE;
		} else if (position == 1 || !existingWords.isEmpty() && position == 2 + existingWords.size()) {
			return ITEM_EXISTING_WORD_TITLE;
		} else if (position > 1 && position <= existingWords.size() + 1) {
			return ITEM_EXISTING_WORD;
        } else if (position == getItemCount() - 1 && learnEnabled == null){
            // With no learn switch, add-example is the last row; otherwise it sits before one or
            // two learn rows.
            return ITEM_ADD_EXAMPLE;
        } else if (position == getItemCount() - 2 && learnEnabled != null && (!Boolean.TRUE.equals(learnEnabled) || categorySelected)) {
            return ITEM_ADD_EXAMPLE;
		} else if (position == getItemCount() - 3 && Boolean.TRUE.equals(learnEnabled) && !categorySelected) {
			return ITEM_ADD_EXAMPLE;
        } else if (position == getItemCount() - 1 && (learnEnabled != null && categorySelected || Boolean.FALSE.equals(learnEnabled))) {
			// The switch is the last row unless the category checkbox follows it.
			return ITEM_LEARN_CHECK_BOX;
        } else if (position == getItemCount() - 2 && Boolean.TRUE.equals(learnEnabled) && !categorySelected) {
			return ITEM_LEARN_CHECK_BOX;
        } else if (position == getItemCount() - 1 && Boolean.TRUE.equals(learnEnabled) && !categorySelected) {
            return ITEM_CATEGORY_CHECK_BOX;
        } else if (position >= getItemCount() - getExamples().size() - 1 - (learnEnabled != null ? 1 : 0) - (Boolean.TRUE.equals(learnEnabled) && !categorySelected ? 1 : 0)) {
			// Example rows are the block just before add-example and the learn rows; any rows left
			// between the picture and them are audio.
			return ITEM_EXAMPLE;
        } else {
			return ITEM_AUDIO;
        }

	}

	@Override
	public int getItemCount() {
		if (word == null) {
			return 0;
        }
		// Zero until a word is set, so nothing binds before setWordData or setNewWord. This count
		// must match getItemViewType; the 10-row example there is 2 + 1 + 2 + 2 + 1 + 1 + 1.
		return 2 // Поля слова и заголовок.
				+ (pictureEnabled ? 1 : 0)
				+ (existingWords.isEmpty() ? 2 : existingWords.size() + 3) // Автоперевод + добавить пример.
				+ getExamples().size()
				+ audioFiles.size()
				+ (learnEnabled != null ? 1 : 0)
                + (Boolean.TRUE.equals(learnEnabled) && !categorySelected ? 1 : 0);
	}

	@Override
	public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
		final Context context = holder.itemView.getContext();
        if (holder instanceof WordFieldsViewHolder) {
			final WordFieldsViewHolder wordHolder = (WordFieldsViewHolder) holder;
			// The listener watcher is detached before the text is reset, so rebinding never
			// reports a word change to the activity; it is added back at the end.
			TextWatcher oldWordWatcher = wordChangeWatchers.remove(wordHolder.wordField);
			if (oldWordWatcher != null) {
				wordHolder.wordField.removeTextChangedListener(oldWordWatcher);
			}
			wordHolder.wordField.setText(getWordText());
			// Puts the cursor after the text.
			wordHolder.wordField.setSelection(wordHolder.wordField.getText().length());
			bindWatcher(wordHolder.wordField, new SimpleTextWatcher() {
				@Override
				public void afterTextChanged(Editable s) {
					word.setWord(s.toString());
				}
			});
			wordHolder.transcriptionField.setText(getTranscription());
			bindWatcher(wordHolder.transcriptionField, new SimpleTextWatcher() {
				@Override
				public void afterTextChanged(Editable s) {
					word.setTranscription(s.toString(), transcriptionVariantId);
				}
			});
			wordHolder.translationField.setText(getTranslation());
			bindWatcher(wordHolder.translationField, new SimpleTextWatcher() {
				@Override
				public void afterTextChanged(Editable s) {
                    labelFormatter.setTranslation(word, s.toString());
				}
			});
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				if (wordLocale != null) {
					wordHolder.wordField.setImeHintLocales(new LocaleList(wordLocale));
                }
				if (translationLocale != null) {
					wordHolder.translationField.setImeHintLocales(new LocaleList(translationLocale));
                }
            }
			if (focusPosition == position) {
				focusPosition = -1;
				wordHolder.wordField.requestFocus();
				// Posted so the keyboard is requested after the focus request has been handled.
				wordHolder.wordField.post(() -> showKeyboard(context, wordHolder));
			}
			final TextWatcher watcher = new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					listener.onWordChanged(s.toString());
				}
			};
			wordHolder.wordField.addTextChangedListener(watcher);
			wordChangeWatchers.put(wordHolder.wordField, watcher);
		} else if (holder instanceof ExampleViewHolder) {
			final ExampleViewHolder exampleHolder = (ExampleViewHolder) holder;
			// Examples start at getExamplesStart(); e.g. with a start of 5, row 6 shows the second
			// example.
			final Example example = getExamples().get(position - getExamplesStart());
			exampleHolder.sentenceField.setText(example.getSentence());
			bindWatcher(exampleHolder.sentenceField, new SimpleTextWatcher() {
				@Override
				public void afterTextChanged(Editable pS) {
					// The index is worked out at edit time rather than bind time, because removals
					// and insertions above can move this row after it is bound.
					int examplePosition = exampleHolder.getAdapterPosition() - getExamplesStart();
					List<Example> examples = getExamples();
					if (examplePosition >= 0 && examplePosition < examples.size()) {
                        // getExamples returns a copy, so the edited list is written back through
                        // setExamples.
                        examples.set(examplePosition, examples.get(examplePosition).withSentence(pS.toString().trim()));
                        labelFormatter.setExamples(word, examples, false);
					} else {
						crashReporter.logError("index_out_of_bounds ExampleViewHolder text");
					}
				}
			});
			exampleHolder.translationField.setText(example.getTranslation());
			bindWatcher(exampleHolder.translationField, new SimpleTextWatcher() {
				@Override
				public void afterTextChanged(Editable pS) {
					int examplePosition = exampleHolder.getAdapterPosition() - getExamplesStart();
					List<Example> examples = getExamples();
					if (examplePosition >= 0 && examplePosition < examples.size()) {
                        examples.set(examplePosition, examples.get(examplePosition).withTranslation(pS.toString().trim()));
                        labelFormatter.setExamples(word, examples, false);
					} else {
						crashReporter.logError("index_out_of_bounds ExampleViewHolder translation");
					}
				}
			});
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				if (wordLocale != null) {
					exampleHolder.sentenceField.setImeHintLocales(new LocaleList(wordLocale));
                }
				if (translationLocale != null) {
					exampleHolder.translationField.setImeHintLocales(new LocaleList(translationLocale));
                }
            }
			// One-based number for the hint; e.g. the first example shows 1.
			exampleHolder.hintText.setText(context.getString(StringResources.edit_word_example_hint, position - getExamplesStart() + 1));
			exampleHolder.deleteButton.setOnClickListener(v -> removeExample(exampleHolder, v));
			if (focusPosition == position) {
				focusPosition = -1;
				exampleHolder.sentenceField.requestFocus();
			}
		} else if (holder instanceof PictureViewHolder) {
			PictureViewHolder pictureHolder = (PictureViewHolder) holder;

			// The remove button appears 500 ms after a picture finishes loading.
			WordPictureLoader.PictureLoadCallback callback = () -> showRemoveButtonDelayed(pictureHolder);
			// Shows a newly chosen picture first, then the word's stored picture unless it has
			// been replaced, and otherwise an empty picker with the remove button hidden.
			if (pictureItem != null){
				pictureLoader.showPicture(pictureItem, pictureHolder.pictureView, callback);
			} else if (word != null && word.getPictureId() != null && !pictureReplaced) {
				pictureLoader.showWordPicture(word, pictureHolder.pictureView, callback);
            } else {
                pictureHolder.pictureView.showUnselected();
                pictureHolder.removeButton.setVisibility(View.INVISIBLE);
            }
            pictureHolder.pictureView.setOnClickListener(this::onPictureClick);
            pictureHolder.removeButton.setOnClickListener(this::onPictureRemoveClick);
        } else if (holder instanceof AddExampleViewHolder) {
			holder.itemView.setOnClickListener(this::onAddExampleClick);
        } else if (holder instanceof AutocompleteViewHolder) {
            AutocompleteViewHolder autocompleteHolder = (AutocompleteViewHolder) holder;
            autocompleteHolder.chipsAdapter.setItems(chipItems);
            int rows = chipMeasurer.countRows(chipItems, availableWidth, context);
            // Collapsed to a fixed height when the chips need more than three rows and the user
            // has not expanded them.
            autocompleteHolder.setCollapsed(!chipsExpanded && rows > 3);

            autocompleteHolder.chipsAdapter.setOnChipRemovedListener(chipItem -> {
                onChipSelected(autocompleteHolder, context, chipItem);
            });

            // The attribution shows only when suggestions are present, the attribution text is not
            // empty, and the debug flag is off.
            if (!poweredByItems.isEmpty() && !TextUtils.isEmpty(poweredByItems.get(0).getText()) && !chipItems.isEmpty() && !DebugFlags.DEBUG) {
                autocompleteHolder.poweredByText.setVisibility(View.VISIBLE);
                autocompleteHolder.poweredByText.setText(poweredByItems.get(0).getText());
                autocompleteHolder.poweredByText.setOnClickListener(this::onPoweredByClick);
            } else {
                autocompleteHolder.poweredByText.setVisibility(View.GONE);
            }

            autocompleteHolder.showAllButton.setOnClickListener((view) -> onShowAllClick(autocompleteHolder, view));
            if (chipItems.isEmpty()) {
                autocompleteHolder.chipsContainer.setVisibility(View.GONE);
            } else {
                autocompleteHolder.chipsContainer.setVisibility(View.VISIBLE);
            }

        } else if (holder instanceof ExistingWordViewHolder) {
			// Existing words occupy rows 2 to E+1, so row 2 is the first word.
			int index = position - 2;
			Word existingWord = existingWords.get(index);
			List<FrequencyDictionary> categories = existingWordCategories.get(index);
			ExistingWordViewHolder existingWordHolder = (ExistingWordViewHolder) holder;
			existingWordHolder.translationText.setText(labelFormatter.getTranslation(existingWord));
			existingWordHolder.chipView.setOnClickListener(v -> openExistingWord(existingWord, categories, v));
			List<Integer> categoryIcons = new ArrayList<>(existingWordCategories.size());
			for (FrequencyDictionary category : categories) {
				categoryIcons.add(CategoryIcons.getInstance().getIcon(category));
            }
			existingWordHolder.categoryIcons.setIcons(categoryIcons, true);
		} else if (holder instanceof SubtitleViewHolder) {
            SubtitleViewHolder subtitle = (SubtitleViewHolder) holder;
			// The first subtitle labels existing words when there are any, else suggestions, else
			// it is hidden. The second subtitle, present only with existing words, labels
			// suggestions when there are some.
			if (position == POSITION_SUBTITLE_EXISTING_WORDS) {
				if (!existingWords.isEmpty()) {
                    subtitle.titleText.setText(StringResources.add_word_existing_word_label);
                    subtitle.titleText.setVisibility(View.VISIBLE);
				} else if (!chipItems.isEmpty()) {
                    subtitle.titleText.setText(StringResources.add_word_autocomplete_label);
                    subtitle.titleText.setVisibility(View.VISIBLE);
				} else {
                    subtitle.titleText.setVisibility(View.GONE);
                }
			} else {
				if (!existingWords.isEmpty() && !chipItems.isEmpty()) {
                    subtitle.titleText.setText(StringResources.add_word_autocomplete_label);
                    subtitle.titleText.setVisibility(View.VISIBLE);
				} else {
                    subtitle.titleText.setVisibility(View.GONE);
                }
			}
		} else if (holder instanceof AudioViewHolder) {
			// The first audio row is getExamplesStart() minus the audio count, so this subtraction
			// gives a zero-based audio index.
			final int audioPosition = position - (getExamplesStart() - audioFiles.size());
			final CachedFile audioFile = audioFiles.get(audioPosition);
			AudioViewHolder audioHolder = (AudioViewHolder) holder;
			audioHolder.titleText.setText(context.getString(StringResources.edit_word_label_pronunciation_n, audioPosition + 1));
            audioHolder.playButton.setOnClickListener(v -> playAudio(audioFile, v));
            audioHolder.deleteButton.setOnClickListener(v -> removeAudio(audioHolder, v));
			// Only the first audio row gets 16dp of top padding.
			audioHolder.itemView.setPadding(0, audioPosition == 0 ? ViewUtils.dpToPx(16.0F) : 0, 0, 0);
        } else if (holder instanceof LearnSwitchViewHolder) {
            LearnSwitchViewHolder learnHolder = (LearnSwitchViewHolder) holder;
            // The listener is removed while the checked state is set, so binding does not trigger
            // onLearnChecked; the checkbox below follows the same pattern.
            learnHolder.learnSwitch.setOnCheckedChangeListener(null);
            learnHolder.learnSwitch.setChecked(Boolean.TRUE.equals(learnEnabled));
            learnHolder.learnSwitch.setOnCheckedChangeListener(this::onLearnChecked);
            learnHolder.helpButton.setOnClickListener(this::onLearnHelpClick);
        } else if (holder instanceof CategoryCheckBoxViewHolder) {
            CategoryCheckBoxViewHolder categoryHolder = (CategoryCheckBoxViewHolder) holder;
            categoryHolder.checkBox.setCheckListener(null);
            categoryHolder.checkBox.setChecked(learnCategory);
            categoryHolder.checkBox.setCheckListener(this::setLearnCategory);
            // The note includes the current category name, set by setCategory or setNewWord.
            categoryHolder.noteText.setText(context.getString(StringResources.add_word_start_learning_this_word_category_not_selected, categoryName));
        }
	}

	private int getExamplesStart() {
		// The 3 counts the word row, the first subtitle and suggestions; with existing words, E+4
		// adds those words and the second subtitle. Audio rows come before examples. E.g. no
		// existing words, a picture and one audio file give 5.
		return (pictureEnabled ? 1 : 0) + (existingWords.isEmpty() ? 3 : existingWords.size() + 4) + audioFiles.size();
    }

    public List<CachedFile> getAudioFiles() {
        return audioFiles;
    }

	private static void showKeyboard(Context context, WordFieldsViewHolder holder) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(holder.wordField, InputMethodManager.SHOW_IMPLICIT);
        }
	}

	private void removeExample(ExampleViewHolder holder, View v) {
		// The position is read at tap time for the same reason as in the text watchers.
		int examplePosition = holder.getAdapterPosition() - getExamplesStart();
		List<Example> examples = getExamples();
		if (examplePosition >= 0 && examplePosition < examples.size()) {
			examples.remove(examplePosition);
            labelFormatter.setExamples(word, examples, false);
			// The listener is called before the removal is announced; the activity moves focus to
			// the root layout.
			listener.onExampleRemoved();
			notifyItemRemoved(examplePosition + getExamplesStart());
		} else {
			crashReporter.logError("index_out_of_bounds ExampleViewHolder delete");
		}
	}

    List<Example> getExamples() {
        return new ArrayList<>(labelFormatter.getExamples(word));
    }

    private void openExistingWord(Word existingWord, List categories, View v) {
		listener.onExistingWordClick(existingWord, categories);
	}

	private void playAudio(CachedFile pFile, View pView) {
		listener.onAudioPlay(pFile);
	}

	private void removeAudio(final AudioViewHolder pHolder, View pView) {
		// Zero-based audio index from the holder's current position.
		final int audioPosition = pHolder.getAdapterPosition() - (getExamplesStart() - audioFiles.size());
		if (audioPosition >= 0 && audioPosition < audioFiles.size()) {
			audioFiles.remove(audioPosition);
			notifyItemRemoved(pHolder.getAdapterPosition());
			// The row that is now first among the audio entries is rebound so it gets the top
			// padding.
			if (!audioFiles.isEmpty()) {
				notifyItemChanged(getExamplesStart() - audioFiles.size());
            }
		} else {
			crashReporter.logError("index_out_of_bounds audio delete");
		}
	}

    private void onLearnChecked(CompoundButton pSwitch, boolean pIsChecked) {
        // Whether the checkbox row was shown, read before learnEnabled changes.
        boolean categoryVisible = Boolean.TRUE.equals(learnEnabled) && !categorySelected;
        learnEnabled = pIsChecked;
        // Turning learning on with no selected category adds the checkbox as the new last row;
        // turning it off while the checkbox showed removes it. After the change, getItemCount()
        // already leaves that row out, so it equals the old last index; e.g. 10 rows become 9 and
        // row 9 is removed.
        if (!categoryVisible && pIsChecked && !categorySelected) {
            notifyItemInserted(getItemCount() - 1);
			listener.onStateChanged();
        } else if (categoryVisible && !learnEnabled){
            notifyItemRemoved(getItemCount());
        }
    }

    boolean isLearnCategory() {
        return learnCategory;
    }

    private void onLearnHelpClick(View v) {
		listener.onLearnHelpClick();
	}

	private void setLearnCategory(boolean pLearn){
		learnCategory = pLearn;
	}

    Boolean getLearnEnabled() {
        return learnEnabled;
    }

    private static void showRemoveButtonDelayed(PictureViewHolder holder) {
        holder.removeButton.postDelayed(() -> showRemoveButton(holder), 500L);
	}

	private static void showRemoveButton(PictureViewHolder holder) {
        holder.removeButton.setVisibility(View.VISIBLE);
	}

    protected void bindWatcher(EditText v, TextWatcher watcher) {
        // Replaces any earlier watcher on the same field, so each field has at most one watcher
        // writing to the word at a time.
        if (textWatchers.containsKey(v)) {
            v.removeTextChangedListener(textWatchers.get(v));
        }
        v.addTextChangedListener(watcher);
        textWatchers.put(v, watcher);
    }

    private void onPictureClick(View v) {
		listener.onPictureSearch(word, getWordText(), pictureItem);
	}

	private void onPictureRemoveClick(View v){
		listener.onPictureRemove(word, pictureItem);
	}

	PictureItem getPictureItem() {
        return pictureItem;
    }

	private void onAddExampleClick(View v) {
        List<Example> examples = getExamples();
        examples.add(new Example("", ""));
        labelFormatter.setExamples(word, examples, false);
		// The new example's row sits before add-example and any learn rows. In the 10-row example
		// a third example makes 11 rows, and 11 - 2 - 1 - 1 = 7; binding row 7 then focuses its
		// sentence field.
		focusPosition = getItemCount() - 2 - (learnEnabled != null ? 1 : 0) - (Boolean.TRUE.equals(learnEnabled) && !categorySelected ? 1 : 0);
		listener.onStateChanged();
		notifyItemInserted(focusPosition);
	}

	private void onChipSelected(AutocompleteViewHolder holder, Context context, AutotranslateChipsAdapter.ChipItem item) {
		applyAutocompleteItem(item);
		// Rows are counted again from the chips still shown, since the tapped chip has already
		// been removed from them.
		int rows = chipMeasurer.countRows(holder.chipsAdapter.getItems(), this.availableWidth, context);
		holder.setCollapsed(!this.chipsExpanded && rows > 3);
	}

	private void onPoweredByClick(View v) {
		// Uses the link of the first attribution entry, the same entry whose text is shown.
		urlClickListener.onUrlClick(poweredByItems.get(0).getUrl());
	}

	private void onShowAllClick(AutocompleteViewHolder holder, View v) {
		this.chipsExpanded = true;
		// A non-null payload lets the default item animator reuse the same holder instead of
		// cross-fading to a new one; this class has no payload-specific bind, so the full bind
		// runs.
		notifyItemChanged(holder.getAdapterPosition(), new Object());
	}

    String getTranscription() {
		return word.getTranscription(transcriptionVariantId);
	}

	String getTranslation() {
		String translation = labelFormatter.getTranslation(word);
		// Null or empty becomes ""; anything else is trimmed.
		return TextUtils.isEmpty(translation) ? "" : translation.trim();
	}

	String getWordText() {
		return TextUtils.isEmpty(word.getWord()) ? "" : word.getWord().trim();
	}

	public Word getWord() {
		return word;
	}

    public Long getAudioModifiedAt() {
        return audioModifiedAt;
    }

	boolean isPictureReplaced() {
		return pictureReplaced;
    }

    void setCategory(boolean selected, String name) {
        // Uses the same last-row arithmetic as onLearnChecked, applied only while learning is on.
        // Selecting a category removes the checkbox, clearing it adds the checkbox, and an
        // unchanged unselected state rebinds it to show the new name.
        boolean categoryChanged = categorySelected != selected;
        this.categorySelected = selected;
        this.categoryName = name;
        if (Boolean.TRUE.equals(this.learnEnabled)) {
			if (categoryChanged) {
                if (categorySelected) {
                    notifyItemRemoved(getItemCount());
                } else {
                    notifyItemInserted(getItemCount() - 1);
                }
            } else if (!categorySelected) {
                notifyItemChanged(getItemCount() - 1);
			}
		}
	}

    void setWordData(Word wordData, List<CachedFile> audio, Long transcriptionPreferredVariantId) {
		this.word = wordData;
		// The word chooses which pronunciation variant's transcription is edited, given the
		// preferred id.
		this.transcriptionVariantId = wordData.detectPronunciationVariantForTranscriptionEditing(transcriptionPreferredVariantId);
        // Copied so removals do not change the caller's list, which is kept as initialAudio.
        this.audioFiles = new ArrayList<>(audio);
        this.initialAudio = audio;
        // Modification time of the first file, or null when there is no audio.
        this.audioModifiedAt = audio.isEmpty() ? null : audio.get(0).getModifiedAt();
		this.pictureItem = null;
		// Null hides the learn rows in edit mode.
		this.learnEnabled = null;
		notifyDataSetChanged();
	}

    void setNewWord(boolean learnEnable, boolean learnCategoryEnable, boolean categorySelect, String categoryName) {
		this.word = new Word();
		this.transcriptionVariantId = null;
		this.audioFiles = new ArrayList<>();
		this.initialAudio = new ArrayList<>();
		this.audioModifiedAt = null;
		this.pictureItem = null;
        // The debug flag hides the learn rows for new words as well.
        if (DebugFlags.DEBUG) {
            this.learnEnabled = null;
        } else {
            this.learnEnabled = learnEnable;
        }
		this.learnCategory = learnCategoryEnable;
        this.categorySelected = categorySelect;
        this.categoryName = categoryName != null ? categoryName : "";
		notifyDataSetChanged();
	}

	void setExistingWords(List<Word> existingWords, List<List<FrequencyDictionary>> categories) {
		// Equal lists skip all updates; otherwise the change is announced as inserts, changes and
		// removals from row 1 on.
		if (existingWords.equals(this.existingWords)) {
			return;
        }
		boolean wasExisting = !this.existingWords.isEmpty();
		int oldSize = this.existingWords.size();
		this.existingWords = existingWords;
		this.existingWordCategories = categories;

		if (!wasExisting && !existingWords.isEmpty()) {
			// Going from none to E words adds E word rows plus the second subtitle, E+1 rows in
			// all.
			notifyItemRangeInserted(POSITION_SUBTITLE_EXISTING_WORDS, existingWords.size() + 1);
        } else if (wasExisting && !existingWords.isEmpty()) {
            // Existing word rows are rebound, then the size difference is inserted or removed
            // after them; e.g. going from 2 words to 4 inserts 2 rows from row 4.
            notifyItemRangeChanged(POSITION_SUBTITLE_EXISTING_WORDS + 1, oldSize);

			if (oldSize < existingWords.size()) {
				notifyItemRangeInserted(POSITION_SUBTITLE_EXISTING_WORDS + oldSize + 1, existingWords.size() - oldSize);
            } else if (oldSize > existingWords.size()) {
				notifyItemRangeRemoved(POSITION_SUBTITLE_EXISTING_WORDS + existingWords.size() + 1, oldSize - existingWords.size());
            }
        } else if (wasExisting) {
			// Going from E words to none removes the word rows and the second subtitle, E+1 rows
			// in all.
			notifyItemRangeRemoved(POSITION_SUBTITLE_EXISTING_WORDS, oldSize + 1);
        }
		// The subtitle above the suggestions: row 1 with no existing words, row E+2 otherwise.
		int subtitlePosition = existingWords.isEmpty() ? POSITION_SUBTITLE_EXISTING_WORDS : existingWords.size() + POSITION_SUBTITLE_EXISTING_WORDS + 1;
		notifyItemChanged(subtitlePosition);
    }

    void setWordText(String pS) {
        word.setWord(pS);
        notifyDataSetChanged();
    }

	void setPicture(PictureItem pictureItem) {
			this.pictureItem = pictureItem;
			pictureReplaced = true;
        // Picture row index: 3 with no existing words, E+4 otherwise, matching getItemViewType.
        notifyItemChanged(existingWords.isEmpty() ? POSITION_SUBTITLE_EXISTING_WORDS + 2 : existingWords.size() + 4);
    }

	void setAutocompleteResults(List<AutocompletePlainItem> results) {
		List<AutotranslateChipsAdapter.ChipItem> items = new ArrayList<>(results.size());
		poweredByItems.clear();

		for (AutocompletePlainItem item: results) {
			items.add(new AutotranslateChipsAdapter.ChipItem(item.getTranslation(), item));
			// Each pass overwrites this field, so it ends up holding the last result's attribution
			// list.
			poweredByItems = item.getPoweredBy();
        }

		// Unchanged suggestions skip the refresh, so the expanded state is kept.
		if (items.equals(chipItems)) {
			return;
        }
		chipItems.clear();
		chipItems.addAll(items);
		chipsExpanded = false;
		int subtitlePosition = existingWords.isEmpty() ? POSITION_SUBTITLE_EXISTING_WORDS : existingWords.size() + POSITION_SUBTITLE_EXISTING_WORDS + 1;
		notifyItemChanged(subtitlePosition);
		// The suggestions row: 2 with no existing words, E+3 otherwise.
		int updatePosition = existingWords.isEmpty() ? POSITION_SUBTITLE_EXISTING_WORDS + 1 : existingWords.size() + POSITION_SUBTITLE_EXISTING_WORDS + 2;
		notifyItemChanged(updatePosition);
    }

    void setUrlClickListener(UrlClickListener listener) {
		this.urlClickListener = listener;
    }

    private void applyAutocompleteItem(AutotranslateChipsAdapter.ChipItem item) {
		String currentTranslation = getTranslation();
        List<Example> examples = getExamples();
		int examplesCount = examples.size();
		AutocompletePlainItem autocompleteItem = (AutocompletePlainItem) item.getValue();
		examples.addAll(autocompleteItem.getExamples());
        labelFormatter.setExamples(word, examples, false);

		if (TextUtils.isEmpty(currentTranslation)) {
            labelFormatter.setTranslation(word, autocompleteItem.getTranslation());
		} else {
            // A chosen translation is appended to the existing text; e.g. "cat" and "kitty" give
            // "cat, kitty".
            labelFormatter.setTranslation(word, currentTranslation + ", " + autocompleteItem.getTranslation());
		}
        // The transcription is replaced only by a non-empty one; parts of speech are always
        // replaced.
        if (!autocompleteItem.getTranscription().isEmpty()) {
            word.setTranscription(autocompleteItem.getTranscription(), transcriptionVariantId);
        }
        word.setPartsOfSpeech(autocompleteItem.getPartOfSpeech());

		// A change with a payload keeps the same word-field holder while its texts are rebound.
		notifyItemChanged(0, new Object());

		if (!autocompleteItem.getExamples().isEmpty()) {
			// New example rows start right after the old ones, at getExamplesStart() plus the old
			// count.
			notifyItemRangeInserted((pictureEnabled ? 1 : 0) // Картинка
					+ (existingWords.isEmpty() ? 3 : existingWords.size() + 4)
					+ audioFiles.size()
					+ examplesCount, autocompleteItem.getExamples().size());
        }
    }

    /**
     * Base class for watchers that only need afterTextChanged.
     */
    protected abstract static class SimpleTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence pS, int pI, int pI1, int pI2) {
		}

		@Override
		public void onTextChanged(CharSequence pS, int pI, int pI1, int pI2) {
		}
	}

    public interface WordListListener {
        void onWordChanged(String word);
        void onPictureSearch(Word word, String wordText, PictureItem pictureItem);
        void onExistingWordClick(Word word, List<FrequencyDictionary> categories);
        void onLearnHelpClick();
        void onExampleRemoved();
        void onAudioPlay(CachedFile audio);
        void onPictureRemove(Word word, PictureItem pictureItem);
        void onStateChanged();
    }

    public interface UrlClickListener {
        void onUrlClick(String url);
    }

	static class SubtitleViewHolder extends RecyclerView.ViewHolder {

		final TextView titleText;

		SubtitleViewHolder(View itemView) {
			super(itemView);
			titleText = itemView.findViewById(IdResources.edit_word_subtitle);
		}
	}

	static class AutocompleteViewHolder extends RecyclerView.ViewHolder {

        /**
         * Fixed height used when the chip list is collapsed.
         */
        private final int collapsedHeight = ViewUtils.dpToPx(132.0F);
        final AutotranslateChipsAdapter chipsAdapter = new AutotranslateChipsAdapter();
        final RecyclerView chipsRecycler;
        final View showAllButton;
        final ConstraintLayout chipsContainer;
        final View showAllBackground;
        final TextView poweredByText;

		AutocompleteViewHolder(@NonNull View itemView) {
			super(itemView);
			chipsRecycler = itemView.findViewById(IdResources.chips_recycler);
			showAllButton = itemView.findViewById(IdResources.chips_show_all_button);
            chipsContainer = itemView.findViewById(IdResources.chips_recycler_container);
            showAllBackground = itemView.findViewById(IdResources.chips_show_all_button_background);
            poweredByText = itemView.findViewById(IdResources.chips_powered_by_text);
            // A wrapping row layout, so chips move onto new lines as the width runs out.
            chipsRecycler.setLayoutManager(new FlexboxLayoutManager(itemView.getContext(), FlexDirection.ROW, FlexWrap.WRAP));
			chipsRecycler.setAdapter(chipsAdapter);
		}

        void setCollapsed(boolean collapsed) {
            if (collapsed) {
                showAllButton.setVisibility(View.VISIBLE);
                showAllBackground.setVisibility(View.VISIBLE);
                chipsContainer.getLayoutParams().height = collapsedHeight;
            } else {
                showAllButton.setVisibility(View.GONE);
                showAllBackground.setVisibility(View.GONE);
                chipsContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            // Requested so the new container height takes effect.
            itemView.requestLayout();
        }
	}

	static class PictureViewHolder extends RecyclerView.ViewHolder {
        final WordPictureView pictureView;
        final View removeButton;

		PictureViewHolder(@NonNull View itemView) {
			super(itemView);
			pictureView = itemView.findViewById(IdResources.edit_word_picture);
            removeButton = itemView.findViewById(IdResources.edit_word_picture_remove_btn);
		}

	}

	static class ExampleViewHolder extends RecyclerView.ViewHolder {
		final EditText sentenceField;
		final EditText translationField;
		final TextView hintText;
        final View deleteButton;

		ExampleViewHolder(@NonNull View itemView) {
			super(itemView);
			sentenceField = itemView.<EpicTextField>findViewById(IdResources.edit_word_example).getTextField();
			translationField = itemView.<EpicTextField>findViewById(IdResources.edit_word_example_translation).getTextField();
			hintText = itemView.findViewById(IdResources.edit_word_example_hint);
            deleteButton = itemView.findViewById(IdResources.add_word_delete_example_button);
		}
	}

	static class AddExampleViewHolder extends RecyclerView.ViewHolder {

		AddExampleViewHolder(View itemView) {
			super(itemView);
		}
	}

	static class ExistingWordViewHolder extends RecyclerView.ViewHolder {
		final TextView translationText;
		final CategoryIconsGroup categoryIcons;
		final View chipView;

		ExistingWordViewHolder(View itemView) {
			super(itemView);
			translationText = itemView.findViewById(IdResources.existing_word_translation);
			categoryIcons = itemView.findViewById(IdResources.existing_word_category_icons);
			chipView = itemView.findViewById(IdResources.existing_word_chip);
		}
	}

	static class AudioViewHolder extends RecyclerView.ViewHolder {
		final TextView titleText;
        final View deleteButton;
        final View playButton;

		AudioViewHolder(View itemView) {
			super(itemView);
			titleText = itemView.findViewById(IdResources.audio_title);
			deleteButton = itemView.findViewById(IdResources.audio_delete_button);
			playButton = itemView.findViewById(IdResources.audio_play_button);
		}
	}

    static class LearnSwitchViewHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final View helpButton;
        final SwitchMaterial learnSwitch;

        LearnSwitchViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(IdResources.edit_word_learn_switch_title);
            helpButton = itemView.findViewById(IdResources.edit_word_learn_help_button);
            learnSwitch = itemView.findViewById(IdResources.edit_word_learn_switch);

            LearnSwitchViewHolder self = this;
            // Tapping anywhere in the container toggles the switch, which fires the switch's
            // change listener just as a direct tap would.
            itemView.findViewById(IdResources.edit_word_learn_switch_container).setOnClickListener(self::toggleSwitch);
        }

        private void toggleSwitch(View v) {
            learnSwitch.toggle();
        }
    }

    static class CategoryCheckBoxViewHolder extends RecyclerView.ViewHolder {
        final TextView noteText;
        final EpicCheckBox checkBox;

        CategoryCheckBoxViewHolder(View itemView) {
            super(itemView);
            noteText = itemView.findViewById(IdResources.edit_word_learn_category_note);
            checkBox = itemView.findViewById(IdResources.edit_word_learn_category_checkbox);
            checkBox.setTitle(StringResources.add_word_start_learning_this_word_select_category);
        }
    }
}
