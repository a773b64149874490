/*
 * Shows a bottom-sheet list of word actions built by Builder and runs the chosen one. Builder
 * turns each add call into an ActionItem subclass that holds a label and a handler; show passes
 * that list to create and adds the dialog under a tag. onViewCreated maps the actions to adapter
 * rows keyed by class name plus label, and a click finds its action by that key. Most actions run
 * 300 ms later, only while the fragment is still tied to the same activity, and then the dialog
 * closes; a copy action over several words swaps the list for those words instead.
 */
package app.talrilia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.data.db.FrequencyDictionary;
import app.resources.AppDrawables;
import app.resources.ColorRes;
import app.resources.IdResources;
import app.resources.LayoutResources;
import app.resources.StringResources;
import app.scheduler.CategoryIcons;
import app.scheduler.LabelFormatter;
import app.sheet.BaseSheetDialogFragment;
import app.ui.ItemBoxDecoration;
import app.ui.ViewUtils;
import ru.prideren.englishwords.widget.LineDividerDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TalriLiaDialog extends BaseSheetDialogFragment {
  /**
   * One adapter serves both the action rows and, after showCopyDialog, the word rows.
   */
  private final TalriLiaAdapter adapter = new TalriLiaAdapter();
  /**
   * Filled by create from the Builder's list; with the empty default, buildActionItems yields no
   * rows.
   */
  private List<ActionItem> actions = Collections.emptyList();
  /**
   * Tracks whether the list is at its first row. It starts true, so the header shadow keeps its
   * laid-out state until the list first scrolls away from the top.
   */
  private boolean expanded = true;
  /**
   * Set once an action is posted and never cleared, so every later click is ignored while the
   * dialog waits to dismiss.
   */
  private boolean scrolling = false;
  private LabelFormatter wordFormatter;
  /**
   * Recorded in onAttach; runPendingAction compares it with getActivity() so that a posted action
   * is dropped if the fragment now belongs to another activity.
   */
  private Activity activity;
  private RecyclerView recycler;
  private View headerShadow;

  /**
   * Puts the Builder's list and the formatter on the new instance; the formatter is only used for
   * the word rows of a multi-word copy.
   */
  private static TalriLiaDialog create(List<ActionItem> actions, LabelFormatter wordFormatter) {
    TalriLiaDialog dialog = new TalriLiaDialog();
    dialog.actions = actions;
    dialog.wordFormatter = wordFormatter;
    return dialog;
  }

  /**
   * Each row's key is getKey(), the class name followed by the label, and its shown text is the
   * raw label. That lets onAdapterItemClick match a row to its action even when two actions share
   * a label.
   */
  private List<TalriLiaAdapter.ActionItem> buildActionItems() {
    List<TalriLiaAdapter.ActionItem> actionItems = new ArrayList<>();
    for (ActionItem action: actions) {
      actionItems.add(new TalriLiaAdapter.ActionItem(action.getKey(),
          action.key, action.getIconRes(), action.getTintColor()));
    }
    return actionItems;
  }

  private void postActionDelayed(Runnable action) {
    // The flag is set first so clicks made during the wait are ignored.
    scrolling = true;
    // Runs through runPendingAction 300 ms later on the view's queue; requireView throws if the
    // view is already gone.
    requireView().postDelayed(() -> runPendingAction(action), 300);
  }

  /**
   * Picks the handler call by the action's concrete type and wraps each in a delayed post; an
   * ActionItem of any other type does nothing.
   */
  private void dispatchAction(ActionItem action) {
    if (action instanceof OpenInCategoryAction) {
      postActionDelayed(() -> runOpenInCategory(action));

    } else if (action instanceof ResetStatusAction) {
      postActionDelayed(() -> runResetStatus(action));

    } else if (action instanceof PostponeAction) {
      postActionDelayed(() -> runPostpone(action));

    } else if (action instanceof MarkKnownAction) {
      postActionDelayed(() -> runMarkKnown(action));

    } else if (action instanceof LearnAction) {
      postActionDelayed(() -> runLearn(action));

    } else if (action instanceof CopyToMyWordsAction) {
      CopyToMyWordsAction copyAction = (CopyToMyWordsAction) action;
      // One word copies it after the usual delay. Several words replace the rows with one row per
      // word and leave the dialog open, without a post and without setting the flag, so a word can
      // be chosen next. Builder never adds a copy action with no words.
      if (copyAction.words.size() == 1) {
        postActionDelayed(() -> runCopyToMyWords(copyAction));
      } else {
        showCopyDialog(copyAction.words, wordFormatter, copyAction.handler);
      }

    } else if (action instanceof EditAction) {
      postActionDelayed(() -> runEdit(action));

    } else if (action instanceof DeleteAction) {
      postActionDelayed(() -> runDelete(action));

    } else if (action instanceof ReportMistakeAction) {
      postActionDelayed(() -> runReportMistake(action));

    } else if (action instanceof UndoAction) {
      postActionDelayed(() -> runUndo(action));
    }
  }

  private void runPendingAction(Runnable action) {
    // The action runs only while the fragment is added, tied to the activity from onAttach, and
    // its view is attached to a window. The dialog is dismissed either way, allowing state loss
    // because the post can land after state is saved.
    if (getActivity() != null && isAdded() && activity == getActivity()
        && getView() != null && getView().getWindowId() != null) {
      action.run();
    }
    dismissAllowingStateLoss();
  }

  private static void runDelete(ActionItem action) {
    ((DeleteAction) action).handler.onDelete();
  }

  private static void runReportMistake(ActionItem action) {
    ((ReportMistakeAction) action).handler.onReportMistake();
  }

  private static void runUndo(ActionItem action) {
    ((UndoAction) action).handler.onUndo();
  }

  private static void runOpenInCategory(ActionItem action) {
    ((OpenInCategoryAction) action).handler.onOpenInCategory();
  }

  private static void runResetStatus(ActionItem action) {
    ((ResetStatusAction) action).handler.onResetStatus();
  }

  private static void runPostpone(ActionItem action) {
    ((PostponeAction) action).handler.onPostpone();
  }

  private static void runMarkKnown(ActionItem action) {
    ((MarkKnownAction) action).handler.onMarkKnown();
  }

  private static void runLearn(ActionItem action) {
    ((LearnAction) action).handler.onLearn();
  }

  private static void runCopyToMyWords(CopyToMyWordsAction action) {
    // With a single word, the handler receives that word's title.
    action.handler.onCopy(action.words.get(0).getTitle());
  }

  private static void runEdit(ActionItem action) {
    ((EditAction) action).handler.onEdit();
  }

  private static void copyItemToMyWords(CopyToMyWordsAction copyAction,
                                        TalriLiaAdapter.ActionItem item) {
    // Word rows built by showCopyDialog use the word's title as their key, so the handler receives
    // that title.
    copyAction.handler.onCopy(item.key);
  }

  private void onAdapterItemClick(TalriLiaAdapter.ActionItem item) {
    // Once an action is pending, no other click is handled.
    if (scrolling) return;

    CopyToMyWordsAction copyAction = null;
    // Scans in order and dispatches the first action whose key equals the row's key, remembering
    // along the way the last copy action seen.
    for (ActionItem action: actions) {
      if (action instanceof CopyToMyWordsAction) {
        copyAction = (CopyToMyWordsAction) action;
      }

      if (action.getKey().equals(item.key)) {
        dispatchAction(action);
        return;
      }
    }

    // No matching action: the item is a word from the expanded copy list
    if (copyAction != null) {
      // When nothing matched, the loop has seen every action, so copyAction is the last copy
      // action in the list. The copy goes into a final local because the lambda needs one.
      CopyToMyWordsAction finalCopyAction = copyAction;
      postActionDelayed(() -> copyItemToMyWords(finalCopyAction, item));
    }
  }

  private void endTransitions(View rootView) {
    // Skipped if the fragment was removed or the view left its window during the wait.
    if (!isAdded() || rootView.getWindowId() == null) {
      return;
    }
    // Forces every running transition on the window's root view to its end state.
    TransitionManager.endTransitions((ViewGroup) rootView.getRootView());
  }

  private void showCopyDialog(List<FrequencyDictionary> words, LabelFormatter wordFormatter,
                              CopyHandler handler) {
    List<TalriLiaAdapter.ActionItem> actionItems = new ArrayList<>();
    // Each word becomes a row keyed by its title, labelled by the formatter, with its category
    // icon and no tint.
    for (FrequencyDictionary word: words) {
      actionItems.add(new TalriLiaAdapter.ActionItem(word.getTitle(), wordFormatter.format(word),
          CategoryIcons.getInstance().getIcon(word), null));
    }
    View rootView = getView();
    Dialog dialog = getDialog();
    // Without a view or a dialog, the word rows are built but never shown.
    if (rootView != null && dialog != null) {
      TransitionSet transitionSet = new AutoTransition();
      transitionSet.setDuration(300);
      transitionSet.setInterpolator(new DecelerateInterpolator());
      // Collapses the Material bottom sheet, found by its standard container id, before the rows
      // change.
      FrameLayout bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
      if (bottomSheet != null) {
        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_COLLAPSED);
      }
      // The delayed transition records the current layout, so the row swap below animates across
      // the whole window's view tree over 300 ms with deceleration.
      TransitionManager.beginDelayedTransition((ViewGroup) rootView.getRootView(), transitionSet);
      adapter.setItems(actionItems);
      // The delay equals the transition's duration, so this forces the end state as soon as the
      // animation should be done.
      rootView.postDelayed(() -> endTransitions(rootView), 300);
    }
  }

  private void setHeaderShadowShown(boolean shownExpanded) {
    // The argument is true when the first row is fully visible. Returning early when nothing
    // changed keeps every scroll event from restarting the fade.
    if (shownExpanded == expanded) return;

    this.expanded = shownExpanded;
    // At the top the shadow fades to 0; once scrolled it fades to 1.
    headerShadow.animate().alpha(shownExpanded ? 0f : 1f).setDuration(300);
  }

  @Override
  public void onBottomInsetChanged(int bottomInset) {
    // Calls made before onViewCreated find no list and are skipped.
    if (recycler != null) {
      // The bottom padding is the inset plus 16 dp, so the last row can scroll clear of the inset.
      recycler.setPadding(0, 0, 0, bottomInset + ViewUtils.dpToPx(16.0F));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.activity = activity;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    return inflater.inflate(LayoutResources.dialog_word_actions, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    recycler = view.findViewById(IdResources.word_actions_dialog_recycler);
    LinearLayoutManager llm = new LinearLayoutManager(requireContext());
    recycler.setLayoutManager(llm);
    recycler.addItemDecoration(new LineDividerDecoration(requireContext()));
    recycler.addItemDecoration(new ItemBoxDecoration());
    recycler.setAdapter(adapter);
    recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
        // findFirstCompletelyVisibleItemPosition returns -1 when no row is fully visible, which
        // counts as scrolled away and shows the shadow.
        setHeaderShadowShown(llm.findFirstCompletelyVisibleItemPosition() == 0);
      }
    });
    headerShadow = view.findViewById(IdResources.word_actions_dialog_header_shadow);

    // Rows are set after the adapter is attached, so setItems reports them to the list as an
    // insertion.
    adapter.setItems(buildActionItems());
    adapter.setListener(this::onAdapterItemClick);
  }

  public interface ReportMistakeHandler {
    void onReportMistake();
  }

  public interface UndoHandler {
    void onUndo();
  }

  public interface DeleteHandler {
    void onDelete();
  }

  public interface EditHandler {
    void onEdit();
  }

  public interface CopyHandler {
    void onCopy(String word);
  }

  public interface LearnHandler {
    void onLearn();
  }

  public interface MarkKnownHandler {
    void onMarkKnown();
  }

  public interface PostponeHandler {
    void onPostpone();
  }

  public interface ResetStatusHandler {
    void onResetStatus();
  }

  public interface OpenInCategoryHandler {
    void onOpenInCategory();
  }

  /**
   * Base of every action. key holds the display label, getKey builds the row key from it, and
   * getTintColor gives a color resource id with accent as the default. Each subclass supplies its
   * icon and keeps its own handler.
   */
  abstract static class ActionItem {
    String key;

    ActionItem(String key) {
      this.key = key;
    }

    int getTintColor() {
      return ColorRes.accent;
    }

    abstract int getIconRes();

    String getKey() {
      // A label "Edit" on EditAction gives the class's full name followed by "Edit", so rows of
      // different types never share a key even when their labels match.
      return getClass().getName() + key;
    }
  }

  private static class DeleteAction extends ActionItem {
    DeleteHandler handler;

    DeleteAction(String key, DeleteHandler handler) {
      super(key);
      this.handler = handler;
    }

    @Override
    int getIconRes() {
      return AppDrawables.ic_delete;
    }

    /**
     * Delete is the only action that overrides the tint, using ColorRes.mainRed instead of the
     * accent.
     */
    @Override
    int getTintColor() {
      return ColorRes.mainRed;
    }
  }

  private static class ReportMistakeAction extends ActionItem {
    ReportMistakeHandler handler;

    ReportMistakeAction(String key, ReportMistakeHandler handler) {
      super(key);
      this.handler = handler;
    }

    @Override
    int getIconRes() {
      return AppDrawables.ic_bug;
    }
  }

  private static class UndoAction extends ActionItem {
    UndoHandler handler;

    UndoAction(String key, UndoHandler handler) {
      super(key);
      this.handler = handler;
    }

    @Override
    int getIconRes() {
      return AppDrawables.ic_undo;
    }
  }

  private static class CopyToMyWordsAction extends ActionItem {
    /**
     * Builder ensures at least one word here, and the count decides between an immediate copy and
     * the word list.
     */
    List<FrequencyDictionary> words;
    CopyHandler handler;

    CopyToMyWordsAction(String key, List<FrequencyDictionary> words, CopyHandler handler) {
      super(key);
      this.words = words;
      this.handler = handler;
    }

    @Override
    int getIconRes() {
      return AppDrawables.ic_copy;
    }
  }

  private static class EditAction extends ActionItem {
    EditHandler handler;

    EditAction(String key, EditHandler handler) {
      super(key);
      this.handler = handler;
    }

    @Override
    int getIconRes() {
      return AppDrawables.ic_edit;
    }
  }

  private static class LearnAction extends ActionItem {
    LearnHandler handler;

    LearnAction(String key, LearnHandler handler) {
      super(key);
      this.handler = handler;
    }

    @Override
    int getIconRes() {
      return AppDrawables.ic_plus;
    }
  }

  private static class MarkKnownAction extends ActionItem {
    MarkKnownHandler handler;

    MarkKnownAction(String key, MarkKnownHandler handler) {
      super(key);
      this.handler = handler;
    }

    @Override
    int getIconRes() {
      return AppDrawables.ic_checked;
    }
  }

  private static class PostponeAction extends ActionItem {
    PostponeHandler handler;

    PostponeAction(String key, PostponeHandler handler) {
      super(key);
      this.handler = handler;
    }

    @Override
    int getIconRes() {
      return AppDrawables.ic_calendar_checked;
    }
  }

  private static class ResetStatusAction extends ActionItem {
    ResetStatusHandler handler;

    ResetStatusAction(String key, ResetStatusHandler handler) {
      super(key);
      this.handler = handler;
    }

    @Override
    int getIconRes() {
      return AppDrawables.ic_reset;
    }
  }

  private static class OpenInCategoryAction extends ActionItem {
    OpenInCategoryHandler handler;

    OpenInCategoryAction(String key, OpenInCategoryHandler handler) {
      super(key);
      this.handler = handler;
    }

    @Override
    int getIconRes() {
      return AppDrawables.ic_jump;
    }
  }

  /**
   * Collects actions in call order, which becomes the row order. Each add method reads its label
   * from string resources through the context and returns this builder for chaining.
   */
  public static class Builder {
    private final List<ActionItem> actions = new ArrayList<>();
    private final Context context;
    private final FragmentManager fragmentManager;


    public Builder(Context context, FragmentManager fragmentManager) {
      this.context = context;
      this.fragmentManager = fragmentManager;
    }

    public Builder addCopyToMyWords(List<FrequencyDictionary> words,
                                    LabelFormatter wordFormatter,
                                    CopyHandler handler) {
      // An empty word list adds nothing, so dispatchAction never sees a copy action with zero
      // words.
      if (words.isEmpty()) {
        return this;
      }

      final String text;
      // With one word, the formatted word goes into the label; with two or more, a generic label
      // is used and a click opens the word list.
      if (words.size() == 1) {
        text = context.getResources()
            .getString(StringResources.word_dialog_action_copy_to_my_words_single,
                wordFormatter.format(words.get(0)));
      } else {
        text = context.getResources()
            .getString(StringResources.word_dialog_action_copy_to_my_words);
      }
      // The label also serves as the key, so this action's getKey depends on the word when there
      // is only one.
      actions.add(new CopyToMyWordsAction(text, words, handler));
      return this;
    }

    public Builder addEdit(EditHandler handler) {
      actions.add(new EditAction(context.getResources()
          .getString(StringResources.word_dialog_action_edit), handler));
      return this;
    }

    public Builder addOpenInCategory(OpenInCategoryHandler handler) {
      actions.add(new OpenInCategoryAction(context.getResources()
          .getString(StringResources.search_action_open_in_category), handler));
      return this;
    }

    public Builder addLearn(LearnHandler handler) {
      actions.add(new LearnAction(context.getResources()
          .getString(StringResources.word_dialog_action_learn), handler));
      return this;
    }

    public Builder addMarkKnown(MarkKnownHandler handler) {
      actions.add(new MarkKnownAction(context.getResources()
          .getString(StringResources.word_dialog_action_mark_already_known), handler));
      return this;
    }

    public Builder addPostpone(PostponeHandler handler) {
      actions.add(new PostponeAction(context.getResources()
          .getString(StringResources.word_dialog_action_postpone), handler));
      return this;
    }

    public Builder addDelete(DeleteHandler handler) {
      actions.add(new DeleteAction(context.getResources()
          .getString(StringResources.word_dialog_action_remove), handler));
      return this;
    }

    public Builder addReportMistake(ReportMistakeHandler handler) {
      actions.add(new ReportMistakeAction(context.getResources()
          .getString(StringResources.word_dialog_action_report_mistake), handler));
      return this;
    }

    public Builder addResetStatus(ResetStatusHandler handler) {
      actions.add(new ResetStatusAction(context.getResources()
          .getString(StringResources.word_dialog_action_reset_status), handler));
      return this;
    }

    public Builder addUndo(UndoHandler handler) {
      actions.add(new UndoAction(context.getResources()
          .getString(StringResources.word_dialog_action_undo_previous_swipe), handler));
      return this;
    }

    public void show(LabelFormatter wordFormatter) {
      // Hands the builder's own list to the dialog; the formatter is needed only for a multi-word
      // copy list.
      TalriLiaDialog dialog = TalriLiaDialog.create(actions, wordFormatter);
      // Commits an add under the tag word_actions; commit throws if the fragment manager has
      // already saved its state.
      fragmentManager.beginTransaction()
          .add(dialog, "word_actions")
          .commit();
    }
  }

}
