/*
 * Shows a dialog with one length-limited text field whose hint doubles as the title, and on
 * confirm reports the trimmed text to an InputListener. Text changes flow through a
 * ClearableEditTextWatcher to InputEnableWatcher, which toggles the confirm button. The
 * constructor values and the setInitialText value are read only in onCreate, so they must be set
 * before the dialog is first shown.
 */
package app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnobex.babylight.R;

public class InputDialog extends Dialog implements View.OnClickListener {
    /**
     * initialText defaults to empty. It serves both as the field's starting content and as the
     * value that counts as unchanged on confirm.
     */
    public String hint, initialText = "";
    /**
     * This default cap applies when the two-argument constructor is used.
     */
    public int maxLength = 20;
    public View cancelButton, confirmButton, clearButton;
    public EditText editText;
    public InputListener listener;

    public InputDialog(Context context, String hint) {
        super(context, R.style.NormalDialogStyle);
        setCanceledOnTouchOutside(false);
        this.hint = hint;
    }

    public InputDialog(Context context, String hint, int maxLength) {
        super(context, R.style.NormalDialogStyle);
        setCanceledOnTouchOutside(false);
        this.hint = hint;
        this.maxLength = maxLength;
    }

    public void setInitialText(String initialText) {
        this.initialText = initialText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_input_dialog);
        initViews();
        bindClicks();
        showTitle();
    }

    public final void initViews() {
        cancelButton = findViewById(R.id.button_cancel);
        confirmButton = findViewById(R.id.button_confirm);
        editText = findViewById(R.id.edit_nickname);
        editText.setHint(hint);
        // The length filter is installed before the initial text is set, so an initial text longer
        // than maxLength is cut to that length.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        clearButton = findViewById(R.id.text_clear);
        ClearableEditTextWatcher inputWatcher = new ClearableEditTextWatcher(editText, clearButton);
        inputWatcher.setTextListener(new InputEnableWatcher(this));
        editText.setText(initialText);
    }

    public final void showTitle() {
        TextView titleText = findViewById(R.id.text_title);
        titleText.setText(hint);
    }

    public final void bindClicks() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_cancel:
                dismiss();
                break;
            case R.id.button_confirm:
                String value = editText.getText().toString().trim();
                // Input of only whitespace trims to empty, so confirm neither calls the listener
                // nor dismisses, and the dialog stays open.
                if (isNonEmpty(value)) {
                    // Text that is unchanged after trimming closes the dialog without a callback:
                    // with an initial text of "abc", entering " abc " is dropped.
                    if (listener != null && !value.equals(initialText)) {
                        listener.onInput(value);
                    }
                    dismiss();
                }
                break;
            case R.id.text_clear:
                editText.getText().clear();
                break;
        }
    }

    public final boolean isNonEmpty(String value) {
        return !TextUtils.isEmpty(value);
    }

    /**
     * These static accessors let InputEnableWatcher, which holds only the dialog, run the check
     * and reach the button and the field.
     */
    public static boolean validate(InputDialog dialog, String text) {
        return dialog.isNonEmpty(text);
    }

    public static View getConfirmButton(InputDialog dialog) {
        return dialog.confirmButton;
    }

    public static EditText getEditText(InputDialog dialog) {
        return dialog.editText;
    }

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    public interface InputListener {
        void onInput(String value);
    }
}
