/*
 * MVP dialog fragment that hands its style, its Dialog and its view's insets and outline to a
 * SheetDialogHelper. It also acts as the helper's InsetsPaddingListener; usesDialogHelper, false
 * here, is passed to the helper when it is built.
 */
package app.mvp;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import app.sheet.SheetDialogHelper;

public abstract class MvpDialogFragment<V extends MvpView, P extends MvpPresenter<V>>
    extends MvpFragment<V, P> implements SheetDialogHelper.InsetsPaddingListener {

  /**
   * Built during construction, so an override of usesDialogHelper runs before subclass fields are
   * set and must not depend on them.
   */
  private final SheetDialogHelper dialogHelper = new SheetDialogHelper(this, usesDialogHelper());

  protected boolean usesDialogHelper() {
    return false;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    dialogHelper.applyStyle();
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    return dialogHelper.createDialog(savedInstanceState);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    dialogHelper.applyInsetsAndOutline(view);
  }
}
