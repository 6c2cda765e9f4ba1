/*
 * Help screen whose back button closes it; it appends two help strings, each styled TextNormal,
 * after the existing text of the two help title views.
 */
package cn.fennorix.mobileguard.activity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.fennorix.mobileguard.R;

public class HelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.help_activity);

		Button button = (Button) findViewById(R.id.back_btn);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);

		TextView textView = (TextView) findViewById(R.id.title_text);
		textView.setText(R.string.help_title);

		TextView title = (TextView) findViewById(R.id.help_title1);
		SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.abc_help_title1));

		TextAppearanceSpan bodySpan = new TextAppearanceSpan(this, R.style.TextNormal);
		builder.setSpan(bodySpan, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		title.append(builder);

		title = (TextView) findViewById(R.id.help_title2);
		// The builder is cleared and refilled for the second view, and a new span is set over the
		// new text.
		builder.clear();
		builder.append(getString(R.string.abc_help_title2));
		builder.setSpan(new TextAppearanceSpan(this, R.style.TextNormal), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		title.append(builder);
	}

	@Override
	public void onClick(View view) {
		finish();
	}
}
