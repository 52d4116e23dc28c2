package com.talrator.mysdk.core.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talrator.mysdk.core.R;

/**
 * A dialog with a title, a message and two buttons (layout my_option_dialog). The caller sets
 * their texts and the buttons' actions.
 */
public class CustomOptionDialog extends Dialog {

	public final TextView titleTextView;
	public final TextView msgTextView;
	public final Button positiveButton;
	public final Button negativeButton;

	public CustomOptionDialog(Activity activity) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_option_dialog);
		titleTextView = findViewById(R.id.my_option_dialog_title);
		msgTextView = findViewById(R.id.my_option_dialog_msg);
		positiveButton = findViewById(R.id.my_option_dialog_positive_button);
		negativeButton = findViewById(R.id.my_option_dialog_negative_button);
	}
}
