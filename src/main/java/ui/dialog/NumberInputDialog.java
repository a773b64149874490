/*
 * Shows a number entry dialog that accepts only digits and confirms only a value between minValue
 * and maxValue inclusive, with an optional plural template displayed as text before and after the
 * field. newInstance stores every setting in the fragment arguments, and onViewCreated reads them
 * back and wires the field, its filters and both buttons. Every edit re-runs updateAffixes, which
 * picks the plural form for the typed value. A valid confirm passes the value and the dialog id to
 * the first NumberInputListener found and then dismisses.
 */
package ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.resources.IdResources;
import app.resources.LayoutResources;
import app.sheet.BaseSheetDialogFragment;
import app.ui.ViewAnimations;

import ru.prideren.englishwords.widget.TwinActionButtonsView;

public class NumberInputDialog extends BaseSheetDialogFragment {

    private String dialogId;
    private int minValue;
    private int maxValue;
    private TextView prefixView;
    private TextView suffixView;
    private EditText inputEdit;
    private View inputLayout;
    private Integer templateRes;

    /**
     * initialValue and templateRes are stored only when non-null, and onViewCreated checks for
     * their keys, so leaving either null means an empty field or no prefix and suffix.
     */
    public static NumberInputDialog newInstance(String dialogId, String title, Integer initialValue, int minValue, int maxValue, Integer templateRes, String placeholder, String note) {
        NumberInputDialog dialog = new NumberInputDialog();
        Bundle args = new Bundle();
        args.putString("dialog_id", dialogId);
        args.putString("title", title);
        if(initialValue != null) {
            args.putInt("initial_value", initialValue);
        }
        args.putInt("min_value", minValue);
        args.putInt("max_value", maxValue);
        if (templateRes != null) args.putInt("template_res", templateRes);
        args.putString("placeholder", placeholder);
        args.putString("note", note);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected boolean isExpandedByDefault() {
        return true;
    }

    @Override
    public void onBottomInsetChanged(int insets) {
        View view = getView();
        if(view != null) view.setPadding(0, 0, 0, insets);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.dialog_number_input, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if(args == null) return;

        dialogId = args.getString("dialog_id");
        minValue = args.getInt("min_value");
        maxValue = args.getInt("max_value");

        ((TextView) view.findViewById(IdResources.number_input_title)).setText(args.getString("title"));
        inputEdit = view.findViewById(IdResources.number_input_edit_text);
        // The length filter allows as many characters as maxValue has digits, so maxValue 250
        // allows three and 999 can be typed but is refused on confirm; the second filter drops any
        // change containing a non-digit.
        inputEdit.setFilters(new InputFilter[]{
            new InputFilter.LengthFilter(String.valueOf(maxValue).length()),
            NumberInputDialog::digitsOnlyFilter
        });
        if(args.containsKey("initial_value")) inputEdit.setText(String.valueOf(args.getInt("initial_value")));
        prefixView = view.findViewById(IdResources.number_input_prefix);
        suffixView = view.findViewById(IdResources.number_input_suffix);
        inputLayout = view.findViewById(IdResources.number_input_layout);
        inputLayout.setOnClickListener(this::onInputLayoutClicked);
        TextView noteView = view.findViewById(IdResources.number_input_note);
        String note = args.getString("note");
        if(TextUtils.isEmpty(note)) {
            noteView.setVisibility(View.GONE);
        }else{
            noteView.setText(note);
        }
        if(args.containsKey("template_res")) templateRes = args.getInt("template_res");
        TwinActionButtonsView buttons = view.findViewById(IdResources.number_input_buttons);
        buttons.setPrimaryButtonClickListener(this::onConfirmClicked);
        buttons.setSecondaryButtonClickListener(this::onCancelClicked);

        // The watcher is added after setText and after the affix views and templateRes are
        // assigned, since updateAffixes reads them; the initial value is covered by the direct
        // call below.
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                updateAffixes();
            }
        });
        inputEdit.requestFocus();
        updateAffixes();
    }

    /**
     * Follows the InputFilter contract: null keeps the change and an empty string drops it. A
     * change with any non-digit, such as a pasted "12a", is dropped whole, while deletions, whose
     * source range is empty, pass.
     */
    private static CharSequence digitsOnlyFilter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
        while(start < end) {
            if(!Character.isDigit(src.charAt(start))) return "";
            start++;
        }
        return null;
    }

    private void onInputLayoutClicked(View view) {
        inputEdit.requestFocus();
        showKeyboard();
    }

    private void onConfirmClicked(View view) {
        // An empty or out-of-range value shakes the field for 500 ms and leaves the dialog open.
        if(!isValueInRange()) {
            ViewAnimations.shakeHorizontally(inputLayout, 500L);
            return;
        }
        NumberInputListener listener = null;
        // The parent fragment is asked first, then the host context; if neither implements the
        // listener the dialog still closes without reporting.
        if(getParentFragment() instanceof NumberInputListener) {
            listener = (NumberInputListener) getParentFragment();
        }else if(getContext() instanceof NumberInputListener) {
            listener = (NumberInputListener) getContext();
        }
        // getCurrentValue is non-null here because the range check already parsed it, so it
        // unboxes to int without failing.
        if(listener != null) listener.onNumberEntered(dialogId, getCurrentValue());
        dismissAllowingStateLoss();
    }

    private void onCancelClicked(View view) {
        dismissAllowingStateLoss();
    }

    /**
     * Null when the field is empty or the digits exceed the int range; otherwise the typed number.
     */
    private Integer getCurrentValue() {
        String text = inputEdit.getText().toString();
        try {
            return Integer.parseInt(text);
        }catch(NumberFormatException e) {
            return null;
        }
    }

    private boolean isValueInRange() {
        Integer value = getCurrentValue();
        if(value == null) return false;
        return value >= minValue && value <= maxValue;
    }

    private void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputMethodManager == null) return;
        inputMethodManager.showSoftInput(inputEdit, 0);
    }

    private void updateAffixes() {
        if(templateRes == null) {
            prefixView.setVisibility(View.GONE);
            suffixView.setVisibility(View.GONE);
            return;
        }
        prefixView.setVisibility(View.VISIBLE);
        suffixView.setVisibility(View.VISIBLE);

        String valueStr = inputEdit.getText().toString();
        int value;
        try {
            value = Integer.parseInt(valueStr);
        }catch(NumberFormatException e) {
            prefixView.setVisibility(View.GONE);
            suffixView.setVisibility(View.GONE);
            return;
        }

        // The plural form is chosen by the current value and split around its %d. The -1 limit
        // keeps an empty part at either end, so "%d days" gives "" and " days", and "Wait %d days"
        // gives "Wait " and " days". A form with no %d or more than one hides both views.
        String[] split = getResources().getQuantityString(templateRes, value).split("%d", -1);
        if(split.length != 2) {
            prefixView.setVisibility(View.GONE);
            suffixView.setVisibility(View.GONE);
            return;
        }
        prefixView.setText(split[0]);
        suffixView.setText(split[1]);
    }

    public interface NumberInputListener {
        void onNumberEntered(String dialogId, int number);
    }

}
