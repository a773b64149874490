/*
 * Shows three rating buttons and reports the chosen RateChoice to a RateAppListener. The listener
 * is found in onAttach, trying the activity before the parent fragment. Each click maps one button
 * to one enum value, and clicks do nothing if no listener was found.
 */
package app.feedback;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.resources.IdResources;
import app.resources.LayoutResources;

public class RateAppFragment extends Fragment {

    /**
     * Null when neither the activity nor the parent fragment implements RateAppListener; every
     * click handler checks for that.
     */
    private RateAppListener listener;

    public static RateAppFragment newInstance() {
        return new RateAppFragment();
    }

    /**
     * The enum specifies the choices of the user.
     */
    public enum RateChoice {
        /**
         * One value per button: later, like and dislike.
         */
        LATER, LIKE, DONT_LIKE
    }

    private void onLikeClicked(View view) {
        if (listener != null) {
            listener.onChoice(RateChoice.LIKE);
        }
    }

    private void onDontLikeClicked(View view) {
        if (listener != null) {
            listener.onChoice(RateChoice.DONT_LIKE);
        }
    }

    private void onLaterClicked(View view) {
        if (listener != null) {
            listener.onChoice(RateChoice.LATER);
        }
    }

    public interface RateAppListener {
        void onChoice(RateChoice choice);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Unlike the goal dialogs in this package, the activity is checked before the parent
        // fragment.
        if (getActivity() instanceof RateAppListener) {
            listener = (RateAppListener) getActivity();
        } else if (getParentFragment() instanceof RateAppListener) {
            listener = (RateAppListener) getParentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_rate_app, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each button id is bound to exactly one choice.
        view.findViewById(IdResources.btn_like).setOnClickListener(this::onLikeClicked);
        view.findViewById(IdResources.btn_dont_like).setOnClickListener(this::onDontLikeClicked);
        view.findViewById(IdResources.btn_later).setOnClickListener(this::onLaterClicked);
    }
}
