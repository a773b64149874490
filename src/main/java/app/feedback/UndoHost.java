package app.feedback;

import android.view.View;

/**
 * Lets a caller reach or toggle a screen's undo button.
 */
public interface UndoHost {

    View getUndoButton();

    /**
     * Changes the visibility of the Undo button.
     */
    void setUndoVisible(boolean visible);
}
