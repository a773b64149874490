/*
 * Feeds a RecyclerView with one card page per review word, followed by a final page whose two
 * buttons report restart or close to the listener given to the constructor. Card pages get their
 * collaborators from bindDependencies, which must run before the first card bind, because init
 * hands those fields to each card view only once. Per-word flipped flags and a map from position
 * to weakly held card view sit beside the word list. setWords, removeWord and markFlipped keep
 * them aligned by index, so getCardView can return the live view for a page.
 */
package ru.prideren.englishwords.browseflashcards;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.availability.FeatureAvailability;

import app.resources.IdResources;
import app.resources.LayoutResources;

import review.ReviewWord;

import app.ui.FontHelper;
import app.ui.WordPictureLoader;

import config.AppConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.englishwords.widget.WordCardView;

public class BrowseFlashcardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * View type ids: WORD_TYPE for every word page, FINISH_TYPE only for the last page.
	 */
	private static final int WORD_TYPE = 1;
	private static final int FINISH_TYPE = 2;

	private final ReviewFinishListener listener;
	private AppConfig cardConfig;
	private AppSettingsPreferences preferences;
	private WordPictureLoader pictureLoader;
	private FeatureAvailability audioPlayer;
	private FontHelper fontHelper;
	private WordCardView.Listener onSpeakListener;
	private WordCardView.Callbacks onFlipListener;
	/**
	 * Maps each adapter position to the card view last bound there. Weak references let recycled
	 * or detached views be collected, so a lookup can yield null.
	 */
	private final java.util.Map<Integer, WeakReference<WordCardView>> cardViews = new HashMap<>();
	private java.util.List<ReviewWord> words = Collections.emptyList();
	/**
	 * flippedStates.get(i) is the flipped flag for words.get(i); both lists must keep the same
	 * length and order.
	 */
	private List<Boolean> flippedStates = Collections.emptyList();

	public BrowseFlashcardsAdapter(ReviewFinishListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		// An empty list yields no pages at all, not even the finish page. Otherwise one extra page
		// follows the words: 3 words give 4 items, with the finish page at position 3.
		if (words.isEmpty()) {
			return 0;
		}
		return words.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// With 3 words the count is 4, so position 3 maps to FINISH_TYPE and positions 0 to 2 map
		// to WORD_TYPE.
		if (position == getItemCount() - 1) {
			return FINISH_TYPE;
		}
		return WORD_TYPE;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == WORD_TYPE) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(LayoutResources.item_word_card, parent, false);
			return new WordCardViewHolder(view);
		} else {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(LayoutResources.item_word_review_finish, parent, false);
			return new ReviewFinishViewHolder(view);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Full binds go through the payload overload with an empty payload list, which selects its
		// full-bind branch.
		onBindViewHolder(holder, position, Collections.emptyList());
	}

	public void bindDependencies(
            AppConfig cardConfig,
            AppSettingsPreferences preferences,
            WordPictureLoader pictureLoader,
			FeatureAvailability audioPlayer,
			FontHelper fontHelper,
			WordCardView.Listener onSpeakListener,
			WordCardView.Callbacks onFlipListener) {
		this.cardConfig = cardConfig;
        this.preferences = preferences;
        this.pictureLoader = pictureLoader;
		this.audioPlayer = audioPlayer;
		this.fontHelper = fontHelper;
		this.onSpeakListener = onSpeakListener;
		this.onFlipListener = onFlipListener;
	}


	public ReviewWord getWord(int position) {
		// Positions outside the word list yield null, including the finish page index
		// words.size().
		if (position < 0 || position >= words.size()) {
			return null;
		}
		return words.get(position);
	}

	public WordCardView getCardView(int position) {
		final WeakReference<WordCardView> ref = cardViews.get(position);
		return ref != null ? ref.get() : null;
	}

	public void removeWord(ReviewWord word) {
		// Matches by inner word id, not by object identity, and removes only the first match. The
		// list given to setWords is changed in place, so it must be mutable.
		for (int i = 0; i < words.size(); i++) {
			if (words.get(i).getWord().getId().equals(word.getWord().getId())) {
				words.remove(i);
				flippedStates.remove(i);
				// Re-keys the view map: keys below i stay, the entry at i is dropped, and keys
				// above i move down by one. For example, keys {0,1,2} with i=1 become {0,1},
				// holding the old 0 and the old 2.
				final java.util.Map<Integer, WeakReference<WordCardView>> shifted = new HashMap<>();
				for (java.util.Map.Entry<Integer, WeakReference<WordCardView>> entry : cardViews.entrySet()) {
					final int key = entry.getKey();
					if (key < i) {
						shifted.put(key, entry.getValue());
					} else if (key > i) {
						shifted.put(key - 1, entry.getValue());
					}
				}
				cardViews.clear();
				cardViews.putAll(shifted);
				notifyItemRemoved(i);
				break;
			}
		}
	}

	public void markFlipped(int position) {
		flippedStates.set(position, true);
		// The fresh Object payload makes the bind take the partial branch, which flips the
		// existing card without resetting its word.
		notifyItemChanged(position, new Object());
	}

	@SuppressLint("NotifyDataSetChanged")
	public void setWords(List<ReviewWord> words) {
		this.words = words;
		// A new all-false flag list is built only when the length changes; with an equal-length
		// list, the earlier flags stay on the same indexes.
		if (flippedStates.size() != words.size()) {
			flippedStates = new ArrayList<>(words.size());
			for (int i = 0; i < words.size(); i++) {
				flippedStates.add(false);
			}
		}
		notifyDataSetChanged();
	}

	public void updateWord(ReviewWord word) {
		for (int i = 0; i < words.size(); i++) {
			// Replaces the first entry with the same word id and rebinds it fully; with no match,
			// nothing changes.
			if (words.get(i).getWord().getId().equals(word.getWord().getId())) {
				words.set(i, word);
				notifyItemChanged(i);
				return;
			}
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
		if (holder instanceof WordCardViewHolder) {
			// Only word pages reach this branch, so position is below words.size().
			final ReviewWord word = words.get(position);
			WordCardViewHolder wordHolder = (WordCardViewHolder) holder;
			if (payloads.isEmpty()) {
				// init runs once per card view; a recycled view keeps the dependencies it got on
				// its first bind.
				if (!wordHolder.wordCard.isInitialized()) {
					wordHolder.wordCard.init(
					        cardConfig,
							preferences,
							pictureLoader,
							audioPlayer,
							fontHelper,
							onSpeakListener,
							onFlipListener);
				}
				wordHolder.wordCard.setNewWord(word);
				// After setNewWord, the saved flipped state is reapplied with flip(false, true);
				// the partial branch uses flip(true, false) and skips setNewWord.
				if(flippedStates.get(position)) {
					wordHolder.wordCard.flip(false, true);
				}
			} else {
				if(flippedStates.get(position)) {
					wordHolder.wordCard.flip(true, false);
				}
			}
			// Keep a single position per card view
			for (java.util.Map.Entry<Integer, WeakReference<WordCardView>> entry : cardViews.entrySet()) {
				// A recycled view may still be stored under its old position. Dropping that entry
				// before the put stops getCardView from returning the view for a page it no longer
				// shows. The break comes right after the removal, so the map is not changed during
				// further iteration.
				if (entry.getValue() != null && entry.getValue().get() == wordHolder.wordCard) {
					cardViews.remove(entry.getKey());
					break;
				}
			}
			cardViews.put(position, new WeakReference<>(wordHolder.wordCard));
		} else if (holder instanceof ReviewFinishViewHolder) {
			ReviewFinishViewHolder finishHolder = (ReviewFinishViewHolder) holder;
			// The listeners are set again on every bind and forward to the listener passed to the
			// constructor.
			finishHolder.restartButton.setOnClickListener(this::onRestartClicked);
			finishHolder.closeButton.setOnClickListener(this::onCloseClicked);
		}
	}

	private void onRestartClicked(View v) {
		listener.onRestart();
	}

	private void onCloseClicked(View v) {
		listener.onClose();
	}

	public interface ReviewFinishListener {
		void onClose();

		void onRestart();
	}

	static class WordCardViewHolder extends RecyclerView.ViewHolder {

		final WordCardView wordCard;

		public WordCardViewHolder(View itemView) {
			super(itemView);
			// Looks up the card view by id inside the inflated item layout.
			wordCard = itemView.findViewById(IdResources.word_card);
		}
	}

	static class ReviewFinishViewHolder extends RecyclerView.ViewHolder {

		final View restartButton;
		final View closeButton;

		public ReviewFinishViewHolder(View itemView) {
			super(itemView);
			restartButton = itemView.findViewById(IdResources.restartButton);
			closeButton = itemView.findViewById(IdResources.closeButton);
		}
	}
}
