/*
 * Defines the contract a word-study screen implements under the Mosby MVP view interface, together
 * with the value types that showState receives. Each state type implements the marker interface
 * WordState. Toggleable extends it with setChecked, so a caller can flip the checked or undo flag
 * on a state it already holds. Most state types define equals and hashCode over their fields, so
 * two separately built states with the same content compare equal. SessionItem compares by
 * identity only.
 */
package ru.prideren.englishwords.word;

import java.util.List;

import app.data.db.FrequencyDictionary;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import ru.prideren.data.entities.db.Word;
import app.scheduler.QueueInfo;
import review.ReviewWord;

public interface WordView extends MvpView {


    void showLoading();

    void showWords(ReviewWord word, List<FrequencyDictionary> categories, boolean showUndo);

    void showEmpty();

    void showState(WordState state, boolean animate);

    void hideContent();

    void setRefreshing(boolean isLoading);

    void showWordDialog(Word word, String source);

    void clearWords();

    void showMode(ReviewWord word);

    void onError(Throwable throwable);

    void selectMode(ReviewWord word);

    void setUndoEnabled(boolean enabled);

    /**
     * State with no fields: every IdleState equals every other one, so hashCode returns one
     * constant (903) to stay consistent with equals.
     */
    class IdleState implements WordState {
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 903;
        }
    }

    /**
     * State carrying a single boolean; two FlagStates are equal exactly when their flags match.
     */
    class FlagState implements WordState {
        final boolean flag;

        public FlagState(boolean flag) {
            this.flag = flag;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            FlagState flagState = (FlagState) o;

            return flag == flagState.flag;
        }

        @Override
        public int hashCode() {
            // The hash is 906 plus one for true, so FlagState(true) hashes to 907 and
            // FlagState(false) to 906, which keeps the two values apart.
            int result = 906;
            result = result + (flag ? 1 : 0);
            return result;
        }
    }

    /**
     * Session snapshot pairing a ReviewWord with a flag and four Long counts. Only undoVisible can
     * change after construction, through setChecked.
     */
    class SessionItem implements Toggleable {
        final ReviewWord item;
        final boolean flag;
        final Long newCount, reviewCount, progress, total;
        boolean undoVisible;

        public SessionItem(ReviewWord item, boolean flag, Long newCount, Long reviewCount, Long progress, Long total, boolean undoVisible) {
            this.item = item;
            this.flag = flag;
            this.newCount = newCount;
            this.reviewCount = reviewCount;
            this.progress = progress;
            this.total = total;
            this.undoVisible = undoVisible;
        }

        @Override
        public void setChecked(boolean state) {
            // Changes only the undoVisible field; item, flag and the four counts stay as constructed,
            // and any may be null.
            this.undoVisible = state;
        }

        /**
         * Identity comparison: two SessionItems built from identical arguments are still unequal.
         * Because hashCode is not overridden, the default identity hash stays consistent with
         * this.
         */
        @Override
        public boolean equals(Object o) {
            return this == o;
        }

    }


    // Checkable
    class ReviewPendingState implements Toggleable {
        /**
         * Both item and checked take part in equals and hashCode, so calling setChecked changes
         * whether this state equals another one.
         */
        final QueueInfo item;
        boolean checked;

        public ReviewPendingState(QueueInfo item, boolean checked) {
            this.item = item;
            this.checked = checked;
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ReviewPendingState entry = (ReviewPendingState) o;

            if (checked != entry.checked) return false;
            return item != null ? item.equals(entry.item) : entry.item == null;
        }

        @Override
        public int hashCode() {
            int result = item != null ? item.hashCode() : 0;
            // Adds 1 when checked and 2 when not, instead of 1 and 0. For an item hashing to 10,
            // checked gives 11 and unchecked gives 12; a null item gives 1 or 2.
            result = result + (checked ? 1 : 2);
            return result;
        }
    }

    // Checkable
    class WordEntry implements Toggleable {
        /**
         * Equality requires text (null-safe), kind (compared with ==) and checked to all match.
         */
        final String text;
        final StudyStateMessages.ActionTarget kind;
        boolean checked;

        public WordEntry(String text, StudyStateMessages.ActionTarget kind, boolean checked) {
            this.text = text;
            this.kind = kind;
            this.checked = checked;
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            WordEntry entry = (WordEntry) o;

            if (text != null ? !text.equals(entry.text) : entry.text != null) return false;
            return kind == entry.kind && checked == entry.checked;
        }

        @Override
        public int hashCode() {
            int result = text != null ? text.hashCode() : 0;
            // Example: text hash 5 and kind hash 7 give 31*5 + 7 = 162, then 163 when checked and
            // 164 when unchecked.
            result = 31 * result + (kind != null ? kind.hashCode() : 0);
            result = result + (checked ? 1 : 2);
            return result;
        }
    }

    // Checkable
    class CheckedItem implements Toggleable {
        /**
         * The enabled flag is stored but left out of equals and hashCode, so two CheckedItems that
         * differ only in enabled compare equal and share a hash.
         */
        final QueueInfo item;
        final boolean enabled;
        boolean checked;

        public CheckedItem(QueueInfo item, boolean enabled, boolean checked) {
            this.item = item;
            this.enabled = enabled;
            this.checked = checked;
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CheckedItem that = (CheckedItem) o;
            if (checked != that.checked) return false;
            return item != null ? item.equals(that.item) : that.item == null;
        }

        @Override
        public int hashCode() {
            int result = item != null ? item.hashCode() : 0;
            result = result + (checked ? 1 : 2);
            return result;
        }
    }

    // Checkable
    class CheckedCard implements Toggleable {
        /**
         * As in CheckedItem, enabled is excluded from equals and hashCode; only item and checked
         * decide equality.
         */
        final QueueInfo item;
        final boolean enabled;
        boolean checked;

        public CheckedCard(QueueInfo item, boolean enabled, boolean checked) {
            this.item = item;
            this.enabled = enabled;
            this.checked = checked;
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CheckedCard that = (CheckedCard) o;
            if (checked != that.checked) return false;
            return item != null ? item.equals(that.item) : that.item == null;
        }

        @Override
        public int hashCode() {
            int result = item != null ? item.hashCode() : 0;
            result = result + (checked ? 1 : 2);
            return result;
        }
    }

    // Checkable
    class CheckedRow implements Toggleable {
        /**
         * Unlike CheckedItem and CheckedCard, enabled takes part in equals and hashCode here.
         */
        final QueueInfo item;
        final boolean enabled;
        boolean checked;

        public CheckedRow(QueueInfo item, boolean enabled, boolean checked) {
            this.item = item;
            this.enabled = enabled;
            this.checked = checked;
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CheckedRow that = (CheckedRow) o;
            if (enabled != that.enabled) return false;
            if (checked != that.checked) return false;
            return item != null ? item.equals(that.item) : that.item == null;
        }

        @Override
        public int hashCode() {
            // Example: enabled true, item hash 4 and checked give 31*1 + 4 + 1 = 36. With enabled
            // false, the same item and flag give 0 + 4 + 1 = 5.
            int result = enabled ? 1 : 0;
            result = 31 * result + (item != null ? item.hashCode() : 0);
            result = result + (checked ? 1 : 2);
            return result;
        }
    }

    /**
     * Marker type with no methods; showState accepts any implementation.
     */
    interface WordState {
    }

    /**
     * Adds setChecked so a held state can be toggled in place. In most implementations equals and
     * hashCode depend on the checked field, so toggle a state before using it as a set element or
     * map key, not while it is stored there.
     */
    interface Toggleable extends WordState {
        void setChecked(boolean state);
    }
}
