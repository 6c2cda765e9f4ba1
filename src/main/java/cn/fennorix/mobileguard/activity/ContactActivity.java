/*
 * Shows the contact screen with its title; the back button is made visible and any click routed to
 * this listener closes the activity.
 */
package cn.fennorix.mobileguard.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.fennorix.mobileguard.R;

public class ContactActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.contact_activity);

		Button button = (Button) findViewById(R.id.back_btn);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);

		TextView textView = (TextView) findViewById(R.id.title_text);
		textView.setText(R.string.contact_title);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
