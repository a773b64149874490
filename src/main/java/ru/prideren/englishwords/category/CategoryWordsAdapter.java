/*
 * Feeds a RecyclerView with a mixed list of rows (action buttons, spacers, section headers,
 * messages, word rows and an import-destination form), built either from a category's words by
 * showCategory or from words waiting to be imported by showImport. Both builders assemble a fresh
 * item list and record which indices open and close each visual box. They then call
 * updateItemPositions to tag every item with an ItemBoxPosition, reset the per-row selection flags
 * to the new list length, and diff against the previous list so that only changed rows are
 * rebound. Word rows report taps, long-press multi-selection and speak taps through
 * CategoryCallbacks. The import form reports merge mode, destination and name edits through
 * ImportDestinationListener. Selection state is indexed by adapter position and is cleared before
 * every rebuild.
 */
package ru.prideren.englishwords.category;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.data.db.FrequencyDictionary;
import app.importing.CategorySpinnerAdapter;
import model.CardFace;
import sorting.SortOrder;
import app.resources.AppDrawables;
import app.resources.ColorRes;
import app.resources.DebugFlags;
import app.resources.IdResources;
import app.resources.LayoutResources;
import app.resources.StringIds;
import app.resources.StringResources;
import app.scheduler.CategoryIcons;
import app.scheduler.LabelFormatter;
import app.ui.ItemBoxPosition;
import app.ui.ViewAnimations;
import app.ui.ViewUtils;
import app.ui.WordTextUtils;
import app.word.WordStatusHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import ru.prideren.data.entities.db.Word;
import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.englishwords.widget.EpicTextField;
import ru.prideren.englishwords.widget.SegmentedControlView;

/**
 * Rows are stored as plain Objects in one list; the row's runtime class alone decides its view
 * type, its holder and how it is bound and diffed.
 */
public class CategoryWordsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Any item that is not one of the helper row classes maps to VIEW_TYPE_WORD, so this value is
     * also the fallback in getItemViewType and onCreateViewHolder.
     */
    private static final int VIEW_TYPE_WORD = 1;
    private static final int VIEW_TYPE_SECTION = 2;
    private static final int VIEW_TYPE_SPACER = 3;
    private static final int VIEW_TYPE_BUTTON = 4;
    private static final int VIEW_TYPE_MESSAGE = 5;
    private static final int VIEW_TYPE_IMPORT_DESTINATION = 6;

    private final AppSettingsPreferences preferences;
    private final LabelFormatter labelFormatter;
    /**
     * Read once in the constructor; the adapter keeps using this value for the status text of
     * every word row.
     */
    private final CardFace cardFace;
    private final CategoryCallbacks callbacks;
    /**
     * Receives merge, destination and name events from the import form; set through setListener
     * rather than the constructor.
     */
    private ImportDestinationListener listener;
    private final Context context;

    /**
     * Count of true entries in selectedFlags, kept in step by toggleWordSelection and reset to
     * zero by clearSelection and removeWords.
     */
    private int selectedCount;
    /**
     * One flag per entry of items, indexed by adapter position; rebuilt as all false after each
     * list rebuild, so its size always matches items at that point.
     */
    private List<Boolean> selectedFlags = Collections.emptyList();
    /**
     * True while at least one row is selected; each change is reported through onSelectionChanged.
     */
    private boolean selectionMode;

    /**
     * Keyed by the item object itself, so lookups depend on each item's equals and hashCode;
     * SpacerItem and ImportDestinationItem do not override them and are matched by identity.
     */
    private Map<Object, ItemBoxPosition> itemPositions = new HashMap<>();

    private List<Object> items = new ArrayList<>();

    private final List<SortOrder> sortOrders = Arrays.asList(SortOrder.values());
    /**
     * Index in items of the first word row in category mode; replaceWord and removeWords subtract
     * it to turn adapter positions into indices into words. It is only updated when the category
     * has words.
     */
    private int wordsStartIndex;
    /**
     * The adapter's own copy of the category words, changed in place by replaceWord and
     * removeWords before the list is rebuilt from it.
     */
    private List<Word> words = Collections.emptyList();
    /**
     * Together with orderReversed and customCategory, kept so that a rebuild after a replace or
     * remove reproduces the same header and buttons.
     */
    private SortOrder sortOrder;
    private boolean orderReversed;
    private boolean customCategory;

    /**
     * Candidate destinations for the spinner and the list checked for a clashing name.
     */
    private List<FrequencyDictionary> categories;
    /**
     * Title of the chosen destination category; showImport sets it only while it is still null,
     * after that only the spinner changes it.
     */
    private String selectedDestination;
    /**
     * Name for a new category shown in the text field; seeded from the import category's formatted
     * label only the first time, then updated on each edit, so a later showImport keeps what the
     * user typed.
     */
    private String destinationName;
    private String destinationIcon;
    private FrequencyDictionary importCategory;
    private boolean importToExisting;
    private boolean mergeMode;

    /**
     * The label formatter comes from preferences.getLanguage() and is used for both category
     * labels and word translations.
     */
    public CategoryWordsAdapter(CategoryCallbacks callbacks, AppSettingsPreferences preferences, Context context) {
        this.callbacks = callbacks;
        this.preferences = preferences;
        this.labelFormatter = preferences.getLanguage();
        this.cardFace = preferences.getCardFace();
        this.context = context;
    }

    public void setListener(ImportDestinationListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the import preview: the destination form alone in a box, an error message box when
     * both lists are empty, then each non-empty list under its own section header in its own box.
     * Example with 3 new and 0 existing words: items are [form 0, header 1, word 2, word 3, word
     * 4], starts {0, 2}, ends {0, 4}, so the form is SINGLE, the header OUT_OF_BOX and the words
     * TOP, INSIDE, BOTTOM.
     */
    public void showImport(FrequencyDictionary importCategory,
                           List<FrequencyDictionary> categories,
                           String selectedDestination,
                           boolean toExistingDictionary,
                           List<Word> newWords,
                           List<Word> existingWords) {
        // clear selection if exists
        if (selectionMode) {
            // Selection flags are tied to positions, so they must be cleared before the rows they
            // point at are replaced; this also reports the end of selection to the callbacks.
            clearSelection();
        }

        final Set<Integer> itemBoxStartIndices = new HashSet<>();
        final Set<Integer> itemBoxEndIndices = new HashSet<>();
        List<Object> updatedItems = new ArrayList<>();

        this.categories = categories;
        this.importToExisting = toExistingDictionary;
        if (toExistingDictionary) {
            // Merge mode is switched on here when importing into an existing dictionary; after
            // that only onMergeModeChanged changes it.
            this.mergeMode = true;
        }
        this.importCategory = importCategory;

        // The form row is the only row in its box, so index 0 is both a start and an end.
        itemBoxStartIndices.add(0);
        updatedItems.add(new ImportDestinationItem());
        itemBoxEndIndices.add(updatedItems.size() - 1);

        if (newWords.isEmpty() && existingWords.isEmpty()) {
            itemBoxStartIndices.add(updatedItems.size());
            // Both lists empty: the error message gets a box of its own right after the form.
            updatedItems.add(new MessageItem(context.getString(StringResources.import_words_error_title)));
            itemBoxEndIndices.add(updatedItems.size() - 1);
        }

        if (!newWords.isEmpty()) {
            // The count is passed once to pick the plural form and once as the format argument.
            updatedItems.add(new SectionItem("new",
                    context.getResources().getQuantityString(StringIds.import_words_title, newWords.size(), newWords.size()),
                    null));
            itemBoxStartIndices.add(updatedItems.size());
            updatedItems.addAll(newWords);
            itemBoxEndIndices.add(updatedItems.size() - 1);
        }

        if (!existingWords.isEmpty()) {
            updatedItems.add(new SectionItem("existing",
                    context.getString(StringResources.import_existing_words),
                    null));
            itemBoxStartIndices.add(updatedItems.size());
            updatedItems.addAll(existingWords);
            itemBoxEndIndices.add(updatedItems.size() - 1);
        }

        // The old list is kept by reference; items is reassigned rather than changed in place, so
        // the old list stays intact for the diff.
        final List<Object> oldItems = items;
        final Map<Object, ItemBoxPosition> oldItemPositions = itemPositions;

        items = updatedItems;

        if (destinationName == null) {
            // Only the first call seeds the name; later calls keep the user's edits.
            destinationName = labelFormatter.format(importCategory);
        }
        // The icon is recomputed from the import category on every call, unlike the name.
        destinationIcon = CategoryIcons.getInstance().getIconName(importCategory);
        if (this.selectedDestination == null && !categories.isEmpty()) {
            // An explicit destination wins; otherwise the first category's title is used, and an
            // empty category list leaves it null.
            this.selectedDestination = selectedDestination != null ? selectedDestination : categories.get(0).getTitle();
        }

        // Must run after items is replaced, because it walks the new list.
        updateItemPositions(itemBoxStartIndices, itemBoxEndIndices);

        selectedFlags = new ArrayList<>(Collections.nCopies(items.size(), false));

        // Diffs the previous rows against the new ones and sends only the changes to the
        // RecyclerView.
        dispatchItemChanges(oldItems, oldItemPositions);
    }

    /**
     * Builds the category screen: one or two boxes of action buttons, a spacer, a header carrying
     * the sort order, then the words in one box or an empty hint. Example for a custom category
     * with 2 words outside debug mode: reset 0, edit 1, clear 2, remove 3, spacer 4, import 5,
     * export 6, spacer 7, header 8, words 9 and 10; starts {0, 5, 9}, ends {3, 6, 10}, and
     * wordsStartIndex becomes 9.
     */
    public void showCategory(List<Word> words, SortOrder sortOrder, boolean orderReversed, boolean customCategory) {
        // Copied so that replaceWord and removeWords can change the list without touching the
        // caller's.
        this.words = new ArrayList<>(words);
        this.sortOrder = sortOrder;
        this.orderReversed = orderReversed;
        this.customCategory = customCategory;

        // clear selection if exists
        if (selectionMode) {
            clearSelection();
        }

        final Set<Integer> itemBoxStartIndices = new HashSet<>();
        final Set<Integer> itemBoxEndIndices = new HashSet<>();
        // The old rows are copied before items is replaced so the diff compares against an
        // unchanged snapshot.
        final List<Object> oldItems = new ArrayList<>(items);
        final Map<Object, ItemBoxPosition> oldItemPositions = itemPositions;
        itemPositions = new HashMap<>();

        List<Object> updatedItems = new ArrayList<>();

        // The first button box starts at index 0 in every branch.
        itemBoxStartIndices.add(0);
        // With DebugFlags.enabled only import and export are shown, and no management buttons
        // appear.
        if (DebugFlags.enabled) {
            updatedItems.add(new ButtonItem("import",
                    context.getString(StringResources.import_words_btn),
                    AppDrawables.ic_note_add_black_24px));
            updatedItems.add(new ButtonItem("export",
                    context.getString(StringResources.category_share),
                    AppDrawables.ic_share));
        } else {
            updatedItems.add(new ButtonItem("reset_progress",
                    context.getString(StringResources.custom_category_menu_reset_progress),
                    AppDrawables.ic_reset));
            // Management buttons appear only for custom categories; clear additionally needs at
            // least one word.
            if (customCategory) {
                updatedItems.add(new ButtonItem("edit",
                        context.getString(StringResources.custom_category_menu_edit),
                        AppDrawables.ic_edit));
                if (!words.isEmpty()) {
                    updatedItems.add(new ButtonItem("clear",
                            context.getString(StringResources.custom_category_menu_clear),
                            AppDrawables.ic_close));
                }
                updatedItems.add(new ButtonItem("remove",
                        context.getString(StringResources.custom_category_menu_delete),
                        AppDrawables.ic_delete));
            }
            // Closes the management box and opens a second box for import and export, separated by
            // a spacer.
            if (customCategory) {
                itemBoxEndIndices.add(updatedItems.size() - 1);
                updatedItems.add(new SpacerItem());
                itemBoxStartIndices.add(updatedItems.size());
            }
            updatedItems.add(new ButtonItem("import",
                    context.getString(StringResources.import_words_btn),
                    AppDrawables.ic_note_add_black_24px));
            if (customCategory && !words.isEmpty()) {
                updatedItems.add(new ButtonItem("export",
                        context.getString(StringResources.category_share),
                        AppDrawables.ic_share));
            }
        }
        // Closes whichever button box is still open; the spacer after it sits outside any box.
        itemBoxEndIndices.add(updatedItems.size() - 1);
        updatedItems.add(new SpacerItem());

        if (!words.isEmpty()) {
            // A non-null value makes the header show the sort-order text and icon.
            updatedItems.add(new SectionItem("words",
                    context.getString(StringResources.category_section_words),
                    context.getString(sortOrder.getTitleRes(orderReversed))));
        }
        if (words.isEmpty()) {
            // The empty hint gets no box indices, so updateItemPositions marks it INSIDE.
            updatedItems.add(new MessageItem(context.getString(StringResources.category_empty_hint)));
        } else {
            wordsStartIndex = updatedItems.size();
            // All words share one box: the first is TOP, the last BOTTOM, or SINGLE when there is
            // only one.
            itemBoxStartIndices.add(updatedItems.size());
            updatedItems.addAll(words);
            itemBoxEndIndices.add(updatedItems.size() - 1);
        }

        items = updatedItems;

        updateItemPositions(itemBoxStartIndices, itemBoxEndIndices);

        selectedFlags = new ArrayList<>(Collections.nCopies(items.size(), false));

        dispatchItemChanges(oldItems, oldItemPositions);
    }

    /**
     * Assigns each item a box position from the recorded indices. Spacers and headers are always
     * OUT_OF_BOX; an index that both starts and ends a box is SINGLE; otherwise ends win over
     * starts, and anything else is INSIDE. With starts {0, 5, 9} and ends {3, 6, 10}, index 5 is
     * TOP, 6 is BOTTOM and 7, a spacer, is OUT_OF_BOX.
     */
    private void updateItemPositions(Set<Integer> itemBoxStartIndices,
                                     Set<Integer> itemBoxEndIndices) {
        itemPositions = new HashMap<>();
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            // should be out of box
            ItemBoxPosition position = item instanceof SpacerItem || item instanceof SectionItem ?
                    ItemBoxPosition.OUT_OF_BOX :
                    itemBoxStartIndices.contains(i) && itemBoxEndIndices.contains(i) ? ItemBoxPosition.SINGLE :
                            itemBoxEndIndices.contains(i) ? ItemBoxPosition.BOTTOM :
                                    itemBoxStartIndices.contains(i) ? ItemBoxPosition.TOP :
                                            ItemBoxPosition.INSIDE;

            // Items that are equal share one map entry, so the later position replaces the earlier
            // one.
            itemPositions.put(item, position);
        }
    }

    /**
     * Runs DiffUtil on the calling thread between the old list and the current items, then
     * forwards inserts, removals, moves and changes to this adapter.
     */
    private void dispatchItemChanges(List<Object> oldItems, Map<Object, ItemBoxPosition> oldItemPositions) {
        final DiffUtil.Callback callback = new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return items.size();
            }

            // A row counts as unchanged only when the item is equal and its box position is the
            // same, so a row whose neighbour appeared or vanished is rebound to redraw its box
            // edges.
            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                Object oldItem = oldItems.get(oldItemPosition);
                Object newItem = items.get(newItemPosition);
                ItemBoxPosition oldPosition = oldItemPositions.get(oldItem);
                return oldItem.equals(newItem) &&
                        oldPosition != null && oldPosition.equals(itemPositions.get(newItem));
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                Object oldItem = oldItems.get(oldItemPosition);
                Object newItem = items.get(newItemPosition);
                if (oldItem.getClass() != newItem.getClass()) {
                    return false;
                }

                if (oldItem instanceof Word) {
                    Word oldWord = (Word) oldItem;
                    Word newWord = (Word) newItem;
                    // Words without ids on both sides are matched by their text; when both have
                    // ids they are matched by id; when only one has an id they count as different.
                    return (oldWord.getId() == null && newWord.getId() == null) ? oldWord.getWord().equals(newWord.getWord()) :
                            oldWord.getId() != null && oldWord.getId().equals(newWord.getId());
                }
                if (oldItem instanceof ButtonItem) {
                    return ((ButtonItem) oldItem).key.equals(((ButtonItem) newItem).key);
                }
                if (oldItem instanceof SectionItem) {
                    return ((SectionItem) oldItem).key.equals(((SectionItem) newItem).key);
                }
                // Each rebuild adds at most one form row, so matching on class alone is enough.
                if (oldItem instanceof ImportDestinationItem) {
                    return true;
                }
                // All spacers are treated as the same row; with distinct instances their contents
                // never compare equal, so they are rebound on each rebuild.
                if (oldItem instanceof SpacerItem) {
                    return true;
                }
                // Each rebuild adds at most one message, so class alone identifies it.
                if (oldItem instanceof MessageItem) {
                    return true;
                }

                return false;
            }

            @Override
            public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                return new Object();
            }
        };
        DiffUtil.calculateDiff(callback)
                .dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof SectionItem) {
            return VIEW_TYPE_SECTION;
        }
        if (item instanceof SpacerItem) {
            return VIEW_TYPE_SPACER;
        }
        if (item instanceof ButtonItem) {
            return VIEW_TYPE_BUTTON;
        }
        if (item instanceof MessageItem) {
            return VIEW_TYPE_MESSAGE;
        }
        if (item instanceof ImportDestinationItem) {
            return VIEW_TYPE_IMPORT_DESTINATION;
        }
        return VIEW_TYPE_WORD;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Without payloads the full bind runs, and no highlight pulse is played.
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        Object item = items.get(position);
        ItemBoxPosition itemPosition = itemPositions.get(item);
        // Each row's box position is attached as a tag under IdResources.item_box_position before
        // the type-specific binding.
        holder.itemView.setTag(IdResources.item_box_position, itemPosition);
        if (item instanceof ButtonItem) {
            ButtonItem itemData = (ButtonItem) item;
            ButtonHolder itemHolder = (ButtonHolder) holder;
            itemHolder.iconView.setImageResource(itemData.iconRes);
            itemHolder.titleView.setText(itemData.title);
            itemHolder.itemView.setOnClickListener(view -> onButtonClick(itemData, view));
        } else if (item instanceof Word) {
            Word wordItem = (Word) item;
            WordHolder wordHolder = (WordHolder) holder;
            Context c = wordHolder.itemView.getContext();
            // A row is drawn as selected only while selection mode is on, even if a stale flag is
            // set.
            boolean selected = selectionMode && selectedFlags.get(position);
            boolean showSpeak = callbacks != null;

            wordHolder.statusIconView.setBackgroundResource(WordStatusHelper.getStatusLineRes(wordItem));
            wordHolder.wordView.setText(WordTextUtils.getWordText(wordItem, preferences, c));
            wordHolder.translationView.setText(labelFormatter.getTranslation(wordItem));
            wordHolder.statusView.setText(WordStatusHelper.getReviewStatusText(c, wordItem, cardFace));

            wordHolder.itemView.setSelected(selected);
            wordHolder.checkView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            // The check mark takes the speak button's place while a row is selected; INVISIBLE
            // rather than GONE keeps the row layout the same.
            wordHolder.speakView.setVisibility(!selected && showSpeak ? View.VISIBLE : View.INVISIBLE);

            // Listeners read the holder's adapter position at click time rather than capturing
            // position, because diffs can shift rows after binding.
            if (callbacks != null) {
                wordHolder.itemView.setLongClickable(true);
                wordHolder.itemView.setClickable(true);
                wordHolder.itemView.setOnLongClickListener(v -> onWordLongClick(wordHolder, v));
                wordHolder.itemView.setOnClickListener(v -> onWordClick(wordHolder, v));
                wordHolder.speakView.setOnClickListener(v -> onWordSpeakClick(wordHolder, v));
            }
            // Only a true payload, sent by highlightItem, plays the 800 ms tint pulse; the false
            // payloads from selection toggles and the object payloads from diffs do not.
            if (!payloads.isEmpty() && payloads.get(0) instanceof Boolean && ((Boolean) payloads.get(0))) {
                ViewAnimations.animateTintPulse(wordHolder.itemView,
                        ContextCompat.getColor(c, ColorRes.screenForeground),
                        ContextCompat.getColor(c, ColorRes.jumpToWordHighlight), 800L);
            }
        } else if (item instanceof SectionItem) {
            SectionItem itemData = (SectionItem) item;
            SectionHolder sectionHolder = (SectionHolder) holder;
            sectionHolder.titleView.setText(itemData.title);
            // Import headers pass a null value, which hides both the sort text and the order icon.
            if (itemData.value != null) {
                sectionHolder.valueView.setText(itemData.value);
                sectionHolder.valueView.setVisibility(View.VISIBLE);
                sectionHolder.orderIconView.setVisibility(View.VISIBLE);
            } else {
                sectionHolder.valueView.setVisibility(View.GONE);
                sectionHolder.orderIconView.setVisibility(View.GONE);
            }
            // Tapping the header's clickable area routes to onAddWordsClick.
            sectionHolder.clickableArea.setOnClickListener(this::onAddWordsClick);
        } else if (item instanceof MessageItem){
            MessageItem messageItem = (MessageItem) item;
            MessageHolder messageHolder = (MessageHolder) holder;
            messageHolder.messageView.setText(messageItem.message);
        } else if (item instanceof ImportDestinationItem) {
            ImportDestinationHolder importDestinationHolder = (ImportDestinationHolder) holder;
            // The segments are rebuilt on every bind; the selected key follows mergeMode, "merge"
            // or "new".
            importDestinationHolder.destinationSelector
                    .setSegments(Arrays.asList(new SegmentedControlView.Segment("new", context.getString(StringResources.import_add_as_new_category)),
                            new SegmentedControlView.Segment("merge", context.getString(StringResources.import_merge_with_category))), mergeMode ? "merge" : "new");
            // Importing into an existing dictionary always shows the spinner, whatever the segment
            // says.
            importDestinationHolder.setMergeMode(mergeMode || importToExisting);
            importDestinationHolder.destinationSelector.setListener(mode -> onMergeModeChanged(importDestinationHolder, mode));
            // The name listener is detached while the text is set so that the programmatic update
            // does not call onDestinationNameChanged; the text is only replaced when it differs,
            // so a rebind does not overwrite what is being typed.
            importDestinationHolder.setNameListener(null);
            if (!importDestinationHolder.nameInput.getTextField().getText().toString().equals(destinationName)) {
                importDestinationHolder.nameInput.getTextField().setText(destinationName);
            }
            importDestinationHolder.setNameListener(name -> onDestinationNameChanged(importDestinationHolder, name));
            importDestinationHolder.nameIconView.setImageResource(CategoryIcons.getInstance().getIconRes(destinationIcon));

            // clear previous listener
            importDestinationHolder.destinationSpinner.setOnItemSelectedListener(null);
            if (importToExisting) {
                // Importing into an existing dictionary lists only that dictionary, with the
                // spinner disabled.
                importDestinationHolder.bindCategories(Collections.singletonList(importCategory), importCategory.getTitle(), false, labelFormatter);
            } else {
                // The spinner is enabled only when there is more than one category to choose from.
                importDestinationHolder.bindCategories(categories, selectedDestination, categories.size() > 1, labelFormatter);
            }
            importDestinationHolder.destinationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // ignore selection events while the spinner is hidden
                    if (importDestinationHolder.destinationSpinner.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    String destination = ((FrequencyDictionary) parent.getItemAtPosition(position)).getTitle();
                    // Re-selecting the current destination sends nothing.
                    if (destination.equals(selectedDestination)) {
                        return;
                    }
                    selectedDestination = destination;
                    // Rebinds the form with a payload so it reflects the new destination, then
                    // informs the listener.
                    notifyItemChanged(importDestinationHolder.getAdapterPosition(), new Object());
                    listener.onDestinationChanged(selectedDestination);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // The new-or-merge selector is hidden when there are no categories to merge into or
            // when the target is already fixed.
            importDestinationHolder.destinationSelector.setVisibility(!categories.isEmpty() && !importToExisting ? View.VISIBLE : View.GONE);

            // The "already exists" error shows only when the typed name equals a formatted
            // category label and merge mode is off.
            importDestinationHolder.alreadyExistsView.setVisibility(!containsCategoryNamed(destinationName, categories) || mergeMode ?
                    View.GONE : View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case VIEW_TYPE_SPACER:
                // Spacers are plain views built in code with a fixed height of 16 dp; no layout is
                // inflated.
                View spacer = new View(parent.getContext());
                spacer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(16.0F)));
                return new SpacerHolder(spacer);
            case VIEW_TYPE_BUTTON:
                return new ButtonHolder(inflater.inflate(LayoutResources.item_button, parent, false));
            case VIEW_TYPE_SECTION:
                return new SectionHolder(inflater.inflate(LayoutResources.item_words_section_title, parent, false));
            case VIEW_TYPE_MESSAGE:
                return new MessageHolder(inflater.inflate(LayoutResources.item_category_words_message, parent, false));
            case VIEW_TYPE_IMPORT_DESTINATION:
                return new ImportDestinationHolder(inflater.inflate(LayoutResources.item_import_category_destination, parent, false));
        }
        // Any unknown view type gets a word row.
        return new WordHolder(inflater.inflate(LayoutResources.item_word, parent, false));
    }

    /**
     * Compares against the formatted labels, not the raw titles, with exact, case-sensitive
     * matching.
     */
    private boolean containsCategoryNamed(String name, List<FrequencyDictionary> categories) {
        for (FrequencyDictionary category : categories) {
            if (labelFormatter.format(category).equals(name)) {
                return true;
            }
        }
        return false;
    }

    private void onAddWordsClick(View view) {
        if (callbacks != null) callbacks.onAddWords();
    }

    private void onMergeModeChanged(ImportDestinationHolder holder, String mode) {
        // Segment keys are "merge" and "new", so any other key counts as not merging.
        this.mergeMode = mode.equals("merge");
        holder.setMergeMode(mergeMode);
        listener.onMergeChanged(mergeMode);
    }

    /**
     * Stores the name and reports it, then toggles the error view only when its visibility
     * actually flips, rebinding the row in that case.
     */
    private void onDestinationNameChanged(ImportDestinationHolder holder, String name) {
        this.destinationName = name;
        listener.onNameChanged(name);

        int targetAlreadyExistsVisibility = !containsCategoryNamed(name, categories) || mergeMode ?
                View.GONE : View.VISIBLE;
        if (targetAlreadyExistsVisibility != holder.alreadyExistsView.getVisibility()) {
            holder.alreadyExistsView.setVisibility(targetAlreadyExistsVisibility);
            notifyItemChanged(holder.getAdapterPosition(), new Object());
        }
    }

    private void onButtonClick(ButtonItem item, View view) {
        // The button's key ("import", "export", "edit" and so on) is passed through unchanged.
        callbacks.onActionSelected(item.key);
    }

    private boolean onWordLongClick(WordHolder holder, View v) {
        // getAdapterPosition is -1 while the row has no current position, and such presses are
        // ignored.
        int position = holder.getAdapterPosition();
        if (position < 0 || position >= items.size()) {
            return false;
        }
        toggleWordSelection(holder, position);
        // Returning true consumes the long press so it does not also count as a tap.
        return true;
    }

    private void onWordClick(WordHolder holder, View v) {
        int position = holder.getAdapterPosition();
        if (position < 0 || position >= items.size()) {
            return;
        }

        // While selecting, a tap toggles the row instead of opening the word.
        if (selectionMode) {
            toggleWordSelection(holder, position);
        } else {
            // The position passed is the adapter position, not an index into words.
            callbacks.onWordSelected((Word) items.get(position), position);
        }
    }

    private void onWordSpeakClick(WordHolder holder, View v) {
        int position = holder.getAdapterPosition();
        if (position < 0 || position >= items.size()) {
            return;
        }

        callbacks.onWordSpeak((Word) items.get(position));
    }

    /**
     * Index is an adapter position; for example, with wordsStartIndex 9, index 10 replaces
     * words[1]. Positions before the word box or past its end are ignored. The whole list is then
     * rebuilt and diffed.
     */
    void replaceWord(Word newWord, int index) {
        int wordIndex = index - wordsStartIndex;
        // not a word
        if (wordIndex < 0 || wordIndex >= words.size()) {
            return;
        }
        words.set(wordIndex, newWord);
        showCategory(words, sortOrder, orderReversed, customCategory);
    }

    /**
     * Indices are adapter positions. With wordsStartIndex 9 and indices [9, 11], the words at 0
     * and 2 are removed while walking the list once with an iterator, so removals do not shift the
     * positions being tested.
     */
    void removeWords(List<Integer> indices) {
        Set<Integer> set = new HashSet<>(indices);
        int cur = 0;
        Iterator<Word> iterator = words.iterator();
        while (iterator.hasNext()) {
            iterator.next();
            if (set.contains(wordsStartIndex + cur)) {
                iterator.remove();
            }
            cur++;
        }
        showCategory(words, sortOrder, orderReversed, customCategory);

        // finish selection
        if (selectionMode) {
            selectionMode = false;
            selectedCount = 0;

            callbacks.onSelectionChanged(false);
        }
    }

    /**
     * Flips one row's flag, adjusts the count and rebinds the row with a false payload. The
     * callback fires only when the count crosses between zero and one. For example, selecting a
     * first word takes the count from 0 to 1 and reports true; a second selection takes it to 2
     * and reports nothing.
     */
    private void toggleWordSelection(WordHolder holder, int position) {
        boolean selected = !selectedFlags.get(position);
        selectedFlags.set(position, selected);
        if (selected) {
            selectedCount++;
        } else {
            selectedCount--;
        }
        notifyItemChanged(position, false);
        boolean hasSelection = selectedCount > 0;
        if (selectionMode != hasSelection) {
            selectionMode = hasSelection;
            callbacks.onSelectionChanged(selectionMode);
        }
    }

    /**
     * Rebinds only rows that were selected, then always reports the end of selection, even when
     * nothing was selected.
     */
    void clearSelection() {
        for (int i = 0; i < selectedFlags.size(); i++) {
            if (selectedFlags.get(i)) {
                selectedFlags.set(i, false);
                notifyItemChanged(i, false);
            }
        }
        selectionMode = false;
        selectedCount = 0;
        callbacks.onSelectionChanged(false);
    }

    /**
     * Returns adapter positions in ascending order; the list is sized from selectedCount, which
     * matches the number of true flags.
     */
    List<Integer> getSelectedPositions() {
        final List<Integer> result = new ArrayList<>(selectedCount);
        for (int i = 0; i < selectedFlags.size(); i++) {
            if (selectedFlags.get(i)) {
                result.add(i);
            }
        }
        return result;
    }

    /**
     * Only word rows can be toggled, so each flagged index holds a Word; ids come back in position
     * order.
     */
    List<Long> getSelectedWordIds() {
        final List<Long> result = new ArrayList<>(selectedCount);
        for (int i = 0; i < items.size(); i++) {
            if (selectedFlags.get(i)) {
                result.add(((Word) items.get(i)).getId());
            }
        }
        return result;
    }

    /**
     * Linear scan over all rows; returns -1 when no word row has the id.
     */
    int indexOfWordId(long wordId) {
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof Word) {
                if (((Word) item).getId() == wordId) {
                    return i;
                }
            }
        }
        return -1;
    }

    void highlightItem(int index) {
        // A true payload makes the word row play its highlight pulse on rebind.
        notifyItemChanged(index, true);
    }

    boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Key gives the row's identity in the diff, while equals also compares title and icon so that
     * a changed label or icon rebinds the row.
     */
    private static class ButtonItem {
        final String key;
        final String title;
        final int iconRes;

        public ButtonItem(String key, String title, int iconRes) {
            this.key = key;
            this.title = title;
            this.iconRes = iconRes;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ButtonItem that = (ButtonItem) o;
            return iconRes == that.iconRes &&
                    Objects.equals(key, that.key) &&
                    Objects.equals(title, that.title);
        }

        @Override
        public int hashCode() {
            return Objects.hash(key, title, iconRes);
        }
    }

    /**
     * Has no equals or hashCode, so each instance is distinct as a map key and in content
     * comparisons.
     */
    private static class SpacerItem {
        public SpacerItem() { }
    }

    /**
     * Key gives the header's identity, while title and value count as contents, so changing the
     * sort order rebinds the same header.
     */
    public static class SectionItem {
        final String key;
        final String title;
        final String value;

        public SectionItem(String key, String title, String value) {
            this.key = key;
            this.title = title;
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SectionItem that = (SectionItem) o;
            return Objects.equals(key, that.key) &&
                    Objects.equals(title, that.title) &&
                    Objects.equals(value, that.value);
        }

        @Override
        public int hashCode() {
            return Objects.hash(key, title, value);
        }
    }

    /**
     * Equality is by message text only.
     */
    public static class MessageItem {
        final String message;

        public MessageItem(String message) {
            this.message = message;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            MessageItem that = (MessageItem) o;
            return Objects.equals(message, that.message);
        }

        @Override
        public int hashCode() {
            return Objects.hash(message);
        }
    }

    /**
     * Has no equals, so every showImport creates a form row whose contents differ from the old
     * one, and it is rebound each time.
     */
    public static class ImportDestinationItem {}

    /**
     * Implemented by the screen hosting the list; a null instance turns off word-row clicks, speak
     * buttons and header taps.
     */
    public interface CategoryCallbacks {
        void onActionSelected(String key);

        void onWordSelected(Word word, int position);

        void onWordSpeak(Word word);

        void onSelectionChanged(boolean selected);

        void onAddWords();
    }

    /**
     * Receives import form changes: the merge flag, the chosen destination title and the edited
     * new-category name.
     */
    public interface ImportDestinationListener {

        void onMergeChanged(boolean flag);

        void onDestinationChanged(String destination);

        void onNameChanged(String name);
    }

    static class SpacerHolder extends RecyclerView.ViewHolder {

        public SpacerHolder(View itemView) {
            super(itemView);
        }
    }

    static class ButtonHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final ImageView iconView;

        public ButtonHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(IdResources.button_title);
            iconView = itemView.findViewById(IdResources.button_icon);
        }
    }

    /**
     * Caches the views of a word row so binding needs no lookups.
     */
    static class WordHolder extends RecyclerView.ViewHolder {
        final View statusIconView;
        final TextView statusView;
        final TextView wordView;
        final TextView translationView;
        final View speakView;
        final View checkView;

        WordHolder(View itemView) {
            super(itemView);
            statusIconView = itemView.findViewById(IdResources.item_word_status_icon);
            statusView = itemView.findViewById(IdResources.item_word_status);
            wordView = itemView.findViewById(IdResources.item_word_word);
            translationView = itemView.findViewById(IdResources.item_word_translation);
            speakView = itemView.findViewById(IdResources.item_word_speak);
            checkView = itemView.findViewById(IdResources.item_word_check);
        }
    }

    static class SectionHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView valueView;
        final ImageView orderIconView;
        final View clickableArea;

        SectionHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(IdResources.title);
            valueView = itemView.findViewById(IdResources.order_value);
            orderIconView = itemView.findViewById(IdResources.order_icon);
            clickableArea = itemView.findViewById(IdResources.order_clickable_area);
        }
    }

    /**
     * The inflated layout root is itself the TextView.
     */
    static class MessageHolder extends RecyclerView.ViewHolder {
        final TextView messageView;

        public MessageHolder(View itemView) {
            super(itemView);
            messageView = (TextView) itemView;
        }
    }

    /**
     * The text watcher is added once at creation and forwards through a replaceable NameListener,
     * so rebinding only swaps the target and no watchers pile up.
     */
    static class ImportDestinationHolder extends RecyclerView.ViewHolder {
        final SegmentedControlView destinationSelector;
        final Spinner destinationSpinner;
        final EpicTextField nameInput;
        final ImageView nameIconView;
        final View newLayout;
        final View alreadyExistsView;
        /**
         * Kept from creation so bindCategories can restore it after clearing it for a disabled
         * spinner.
         */
        private final Drawable spinnerBackground;

        private NameListener nameListener;

        public ImportDestinationHolder(View itemView) {
            super(itemView);

            destinationSelector = itemView.findViewById(IdResources.import_category_destination_selector);
            destinationSpinner = itemView.findViewById(IdResources.import_category_destination_spinner);
            nameInput = itemView.findViewById(IdResources.import_category_destination_input_name);
            nameIconView = itemView.findViewById(IdResources.import_category_destination_input_icon);
            newLayout = itemView.findViewById(IdResources.import_category_destination_new_layout);
            alreadyExistsView = itemView.findViewById(IdResources.import_category_destination_already_exists_error);

            destinationSpinner.setDropDownVerticalOffset(ViewUtils.dpToPx(6.0F));
            spinnerBackground = destinationSpinner.getBackground();

            nameInput.getTextField().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (nameListener != null) {
                        nameListener.onNameTextChanged(s.toString());
                    }
                }
            });
        }

        /**
         * Shows exactly one of the spinner, for merging, or the new-category name layout.
         */
        void setMergeMode(boolean mode) {
            if (mode) {
                destinationSpinner.setVisibility(View.VISIBLE);
                newLayout.setVisibility(View.GONE);
            } else {
                destinationSpinner.setVisibility(View.GONE);
                newLayout.setVisibility(View.VISIBLE);
            }
        }

        void setNameListener(NameListener listener) {
            this.nameListener = listener;
        }

        /**
         * Installs a fresh adapter on each call and selects the entry whose title equals
         * selectedDestination, falling back to index 0 when it is null or not found. The selection
         * is applied without animation, and a disabled spinner also loses its background.
         */
        void bindCategories(List<FrequencyDictionary> list, String selectedDestination, boolean enabled, LabelFormatter labelFormatter) {
            destinationSpinner.setAdapter(new CategorySpinnerAdapter(list, labelFormatter, enabled));
            int selectionIndex = 0;
            for (int i = 0; i < list.size(); i++) {
                if (selectedDestination != null && selectedDestination.equals(list.get(i).getTitle())) {
                    selectionIndex = i;
                    break;
                }
            }
            destinationSpinner.setSelection(selectionIndex, false);
            if (!enabled) {
                destinationSpinner.setEnabled(false);
                destinationSpinner.setBackground(null);
            } else {
                destinationSpinner.setEnabled(true);
                destinationSpinner.setBackground(spinnerBackground);
            }
        }

        /**
         * Called with the full text after each edit of the name field.
         */
        interface NameListener {
            void onNameTextChanged(String name);
        }
    }

}
