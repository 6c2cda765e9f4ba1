/*
 * Screen that takes a new unlock password from two fields and writes it to AppSettings. onCreate
 * wires the back and OK buttons to onClick. On OK, onClick first checks the first field for
 * emptiness, then compares the two fields exactly, and only when both checks pass stores the
 * password and closes.
 */
package cn.fennorix.mobileguard.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.fennorix.mobileguard.R;
import unnamed.AppSettings;

/**
 * Sets the unlock password: it is typed twice, and only two equal, non-empty entries are stored.
 */
public class SetPasswordActivity extends BaseActivity {

	private EditText passwordEdit;

	private EditText confirmEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.set_password_activity);

		TextView textView = (TextView) findViewById(R.id.title_text);
		textView.setText(R.string.set_password_title);

		Button button = (Button) findViewById(R.id.back_btn);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);

		passwordEdit = (EditText) findViewById(R.id.new_password);
		confirmEdit = (EditText) findViewById(R.id.confirm_password);
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.btn_ok:
			String password = passwordEdit.getText().toString();
			// TextUtils.isEmpty is true only for null or zero length, so a single space counts as
			// a password and is stored if typed twice.
			if (TextUtils.isEmpty(password)) {
				passwordEdit.setError(getString(R.string.error_empty_password));
			} else if (!password.equals(confirmEdit.getText().toString())) {
				confirmEdit.setError(getString(R.string.error_password_differs));
			} else {
				AppSettings.get(this).setPassword(password);
				finish();
			}
			break;
		default:
		}
	}
}
