/*
 * Shows a text message with an optional action button and an undo button, all configured from the
 * arguments written by newInstance. Undo and action clicks go to a WordMessageListener, chosen in
 * onAttach with the activity before the parent fragment. Through UndoHost, callers can reach or
 * toggle the undo button once the view has been created.
 */
package app.feedback;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ru.prideren.englishwords.widget.ActionFAB;

import app.resources.IdResources;
import app.resources.LayoutResources;

public class WordMessageFragment extends Fragment implements UndoHost {

    /**
     * Null if neither the activity nor the parent fragment implements the interface; only the
     * action click checks for that.
     */
    private WordMessageListener listener;

    /**
     * Set in onViewCreated; getUndoButton returns null and setUndoVisible would fail before then.
     */
    private View undoButton;

    public static WordMessageFragment newInstance(String message, String actionTitle, boolean showUndoButton) {
        WordMessageFragment fragment = new WordMessageFragment();
        Bundle args = new Bundle();
        // The key must be spelled exactly as in onViewCreated, where the message is read back with
        // the same string.
        args.putString("messaage", message);
        args.putString("action_title", actionTitle);
        args.putBoolean("undo_button_visible", showUndoButton);
        fragment.setArguments(args);
        return fragment;
    }

    private void onUndoClicked(View view) {
        listener.onUndo();
    }

    private void onActionClicked(View view) {
        if (listener != null) {
            listener.onAction();
        }
    }

    @Override
    public View getUndoButton() {
        return undoButton;
    }

    @Override
    public void setUndoVisible(boolean visible) {
        // INVISIBLE keeps the button's space in the layout.
        undoButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public interface WordMessageListener {
        void onUndo();

        void onAction();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity takes precedence over the parent fragment.
        if (getActivity() instanceof WordMessageListener) {
            listener = (WordMessageListener) getActivity();
        } else if (getParentFragment() instanceof WordMessageListener) {
            listener = (WordMessageListener) getParentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_word_message, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = requireArguments();
        String message = args.getString("messaage");
        TextView messageText = view.findViewById(IdResources.word_message);
        messageText.setText(message);

        String actionTitle = args.getString("action_title");
        ActionFAB actionFab = view.findViewById(IdResources.action_button);

        undoButton = view.findViewById(IdResources.word_message_undo_button);
        // The click is wired even while hidden, so setUndoVisible(true) gives a working button.
        undoButton.setOnClickListener(v -> onUndoClicked(v));
        // Sets the initial visibility from the argument; setUndoVisible can change it later.
        if (args.getBoolean("undo_button_visible")) {
            undoButton.setVisibility(View.VISIBLE);
        } else {
            undoButton.setVisibility(View.INVISIBLE);
        }

        // A null action title hides the button completely and leaves it without a click listener.
        if (actionTitle != null) {
            actionFab.setTitle(actionTitle);
            actionFab.setOnClickListener((v) -> onActionClicked(v));
        } else {
            actionFab.setVisibility(View.GONE);
        }
    }
}
