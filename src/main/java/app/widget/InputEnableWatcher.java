/*
 * Enables the dialog's confirm button only while its field holds text. The check uses untrimmed
 * text, so spaces alone enable the button even though confirming them does nothing.
 */
package app.widget;

public class InputEnableWatcher implements ClearableEditTextWatcher.SearchTextListener {
    public final InputDialog dialog;

    public InputEnableWatcher(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSearchTextChanged(String text) {
        InputDialog.getConfirmButton(dialog).setEnabled(InputDialog.validate(dialog, InputDialog.getEditText(dialog).getText().toString()));
    }
}
