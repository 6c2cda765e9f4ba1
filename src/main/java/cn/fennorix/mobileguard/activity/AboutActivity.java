/*
 * Shows the about screen with a title, a visible back button that closes it, and the installed
 * version name appended in italic to the version label.
 */
package cn.fennorix.mobileguard.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.fennorix.mobileguard.R;

public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about_activity);

		Button button = (Button) findViewById(R.id.back_btn);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);

		TextView textView = (TextView) findViewById(R.id.title_text);
		textView.setText(R.string.about_title);

		PackageManager packageManager = getPackageManager();
		String packageName = getPackageName();
		// Shown in place of the version name if the package lookup fails; the exception is only
		// logged.
		String version = "***";
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		CharSequence versionText = getString(R.string.about_version_title, version);
		SpannableStringBuilder builder = new SpannableStringBuilder(versionText);

		TextAppearanceSpan bodySpan = new TextAppearanceSpan(this, R.style.TextItalic);
		// The span covers only the formatted version string, so append leaves the label's existing
		// layout text unstyled in front of it.
		builder.setSpan(bodySpan, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		TextView versionView = (TextView) findViewById(R.id.about_version_title);
		versionView.append(builder);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
