/*
 * Dialog fragment that asks for an integer within a range passed through its arguments.
 * onCreateDialog reads value, min and max, fills the title and input, and routes both buttons to
 * one click listener. The sure button validates the trimmed text and passes it to the listener;
 * cancel, or sure without a listener, just dismisses.
 */
package com.taltanix.base.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltanix.base.utils.UiUtils;
import com.taltanix.sdk.R;

/**
 * 自定义输入框弹窗
 *
 */
public class ValueEditDialog extends DialogFragment {
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Read for both buttons; trimming makes whitespace-only input count as empty.
            inputValue = inputView.getText().toString().trim();
            // With no listener set, sure skips validation and closes the dialog like cancel.
            if (v.getId() == R.id.dialog_sure && listener != null) {
                if (TextUtils.isEmpty(inputValue)) {
                    UiUtils.showToast(getString(R.string.input_cannot_be_empty));
                    return;
                }

                String substring = inputValue.substring(0, 1);
                // Rejects leading zeros, so 05 fails while 0 alone passes here and is left to the
                // range check.
                if (substring.equals("0") && inputValue.length() != 1) {
                    UiUtils.showToast(getString(R.string.wrong_input_format));
                    return;
                }
                // Both bounds are inclusive, so min and max themselves are accepted. A number too
                // long for an int is out of range as well.
                try {
                    if (Integer.parseInt(inputValue) < min || Integer.parseInt(inputValue) > max) {
                        UiUtils.showToast(getString(R.string.input_error));
                        return;
                    }
                } catch (NumberFormatException e) {
                    UiUtils.showToast(getString(R.string.input_error));
                    return;
                }
                // The listener receives the trimmed text rather than a parsed number, and the
                // dialog then closes.
                listener.onValueSet(inputValue);
            }
            dismiss();
        }
    };
    private EditText inputView;
    private TextView titleView;
    private String inputValue;
    private int min, max;

    private OnValueSetListener listener = null;

    public void setOnDialogListener(OnValueSetListener listener) {
        this.listener = listener;
    }

    /**
     * Used when the dialog is restored with its activity; the values come back in the arguments.
     */
    public ValueEditDialog() {
    }

    /**
     * Stores the values as arguments rather than fields, so onCreateDialog finds them again after
     * recreation.
     */
    public ValueEditDialog(String value, int min, int max) {
        Bundle args = new Bundle();
        args.putString("value", value);
        args.putInt("min", min);
        args.putInt("max", max);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_value_edit, null);
        // The arguments must hold a non-null value, since its length is used to place the cursor
        // at the end of the text.
        inputValue = getArguments().getString("value");
        min = getArguments().getInt("min");
        max = getArguments().getInt("max");

        titleView = dialogView.findViewById(R.id.dialog_title);
        // For min 1 and max 100, the title carries 1~100 between the two resource strings.
        titleView.setText(getString(R.string.please_input) + min + "~" + max + getString(R.string.the_value_of_interval));
        inputView = (EditText) dialogView.findViewById(R.id.dialog_clearance);
        inputView.setText(inputValue);
        inputView.setSelection(inputValue.length());
        dialogView.findViewById(R.id.dialog_sure).setOnClickListener(clickListener);
        dialogView.findViewById(R.id.dialog_cancel).setOnClickListener(clickListener);

        Dialog dialog = new Dialog(getActivity(), R.style.common_dialog_theme);
        dialog.setContentView(dialogView);
        return dialog;
    }

    public static interface OnValueSetListener {
        void onValueSet(String value);
    }
}
