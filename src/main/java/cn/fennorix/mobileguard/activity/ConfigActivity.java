/*
 * Settings screen that shows the current guard mode, shake value and timeout and opens an editor
 * for each. onCreate reads all three from AppSettings and renders them through the update methods,
 * each writing a label plus a styled value into its TextView. Row clicks open choice dialogs built
 * with this activity, or start the password and gesture screens. The radio group maps its buttons
 * to modes 0, 1 and 2 and stores them in settings, and static accessors expose the settings and
 * the update methods to other classes.
 */
package cn.fennorix.mobileguard.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fennorix.mobileguard.R;
import unnamed.AppSettings;
import unnamed.GuardUtils;
import unnamed.TimeoutChoiceListener;
import unnamed.ValueChoiceListener;
import unnamed.ModeChoiceListener;

/**
 * 配置页面
 */
public class ConfigActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	private AppSettings settings;

	private TextView modeText;

	private RadioGroup modeGroup;

	private TextView passwordText;

	private TextView gestureText;

	private TextView valueText;

	private TextView timeoutText;

	private RelativeLayout modeLayout;

	private RelativeLayout passwordLayout;

	private RelativeLayout gestureLayout;

	private RelativeLayout valueLayout;

	private RelativeLayout timeoutLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		settings = AppSettings.get(this);

		setContentView(R.layout.config_activity);

		TextView textView = (TextView) findViewById(R.id.title_text);
		textView.setText(R.string.config_title);

		Button button = (Button) findViewById(R.id.back_btn);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);

		modeLayout = (RelativeLayout) findViewById(R.id.safe_mode);
		modeLayout.setOnClickListener(this);

		passwordLayout = (RelativeLayout) findViewById(R.id.set_password);
		passwordLayout.setOnClickListener(this);

		gestureLayout = (RelativeLayout) findViewById(R.id.set_gesture);
		gestureLayout.setOnClickListener(this);

		valueLayout = (RelativeLayout) findViewById(R.id.set_value);
		valueLayout.setOnClickListener(this);

		timeoutLayout = (RelativeLayout) findViewById(R.id.set_timeout);
		timeoutLayout.setOnClickListener(this);

		modeText = (TextView) findViewById(R.id.safe_mode_text);
		passwordText = (TextView) findViewById(R.id.set_password_text);
		gestureText = (TextView) findViewById(R.id.set_gesture_text);
		valueText = (TextView) findViewById(R.id.set_value_text);
		timeoutText = (TextView) findViewById(R.id.set_timeout_text);

		// Rendered before the radio group is wired; updateMode also sets which of the password and
		// gesture rows are clickable.
		int guardMode = settings.getMode();
		updateMode(guardMode);

		int value = settings.getValue();
		updateValue(value);

		int timeout = settings.getTimeout();
		updateTimeout(timeout);

		modeGroup = (RadioGroup) findViewById(R.id.guard_mode_group);
		modeGroup.setOnCheckedChangeListener(this);

		// The listener is already attached, so checking this button fires onCheckedChanged and
		// writes a mode back to settings. getMode must be a valid child index of the group.
		RadioButton checkedRadioButton = (RadioButton) modeGroup
				.getChildAt(settings.getMode());
		checkedRadioButton.setChecked(true);
	}

	/**
	 * Writes the current_mode label followed by the mode name, and enables or greys out the
	 * password and gesture rows to match. guardMode indexes safe_modes directly, so a value
	 * outside the array throws; mode 2 shows the first two names joined with a comma instead of
	 * its own entry.
	 */
	private void updateMode(int guardMode) {
		String[] modes = getResources().getStringArray(R.array.safe_modes);
		SpannableStringBuilder builder = new SpannableStringBuilder();
		// mode 2 enables both password and gesture
		if (guardMode == 2) {
			builder.append(modes[0].concat(", ").concat(modes[1]));
		} else {
			builder.append(modes[guardMode]);
		}

		builder.setSpan(new TextAppearanceSpan(this, R.style.TextLightInverse),
				0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// setText resets the view first, so repeated calls replace the appended value instead of
		// stacking it.
		modeText.setText(R.string.current_mode);
		modeText.append(builder);

		// Any other mode leaves row clickability and colours as they were.
		switch (guardMode) {
		case 0:
			passwordLayout.setClickable(true);
			gestureLayout.setClickable(false);
			passwordText.setTextColor(getResources().getColor(R.color.black));
			gestureText.setTextColor(getResources().getColor(R.color.darkgray));
			break;
		case 1:
			passwordLayout.setClickable(false);
			gestureLayout.setClickable(true);
			passwordText.setTextColor(getResources().getColor(R.color.darkgray));
			gestureText.setTextColor(getResources().getColor(R.color.black));
			break;
		case 2:
			passwordLayout.setClickable(true);
			gestureLayout.setClickable(true);
			passwordText.setTextColor(getResources().getColor(R.color.black));
			gestureText.setTextColor(getResources().getColor(R.color.black));
			break;
		default:
		}
	}

	/**
	 * value indexes shake_values directly, so it must lie within that array.
	 */
	private void updateValue(int value) {
		String[] values = getResources().getStringArray(R.array.shake_values);
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(values[value]);

		builder.setSpan(new TextAppearanceSpan(this, R.style.TextLightInverse),
				0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		valueText.setText(R.string.current_shake_value);
		valueText.append(builder);
	}

	private void updateTimeout(int timeout) {
		String[] values = getResources().getStringArray(
				R.array.time_out_value_item);
		SpannableStringBuilder builder = new SpannableStringBuilder();
		// Maps a timeout to its position in time_out_value_item: 0 to 0, 5 to 2, 10 to 3, and any
		// other value to 1; e.g. a stored 3 displays item 1.
		int index = 1;
		switch (timeout) {
		case 0:
			index = 0;
			break;
		case 5:
			index = 2;
			break;
		case 10:
			index = 3;
			break;
		default:
			index = 1;
			break;
		}
		builder.append(values[index]);

		builder.setSpan(new TextAppearanceSpan(this, R.style.TextLightInverse),
				0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		timeoutText.setText(R.string.current_timeout_value);
		timeoutText.append(builder);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			// Back starts MainActivity explicitly and then closes this screen, keeping the intent
			// in the shared static GuardUtils.intent.
			GuardUtils.intent = new Intent(ConfigActivity.this,
					MainActivity.class);
			startActivity(GuardUtils.intent);
			finish();
			break;
		case R.id.set_value:
			new AlertDialog.Builder(this).setTitle(R.string.change_shake_position)
					.setItems(R.array.shake_values, new ValueChoiceListener(this)).show();
			break;
		case R.id.set_timeout:
			new AlertDialog.Builder(this).setTitle(R.string.change_timeout_position)
					.setItems(R.array.time_out_value_item, new TimeoutChoiceListener(this))
					.show();
			break;
		case R.id.safe_mode:
			new AlertDialog.Builder(this).setTitle(R.string.change_safe_mode)
					.setItems(R.array.safe_modes, new ModeChoiceListener(this))
					.show();
			break;
		// updateMode turns these two rows' clickability on or off according to the mode.
		case R.id.set_password:
			GuardUtils.intent = new Intent(ConfigActivity.this,
					SetPasswordActivity.class);
			startActivity(GuardUtils.intent);
			break;
		case R.id.set_gesture:
			GuardUtils.intent = new Intent(ConfigActivity.this,
					GestureBuilderActivity.class);
			startActivity(GuardUtils.intent);
			break;
		default:
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkId) {
		// Ids that match no case change nothing; root_gesture_guard stores 1 and
		// root_password_guard stores 2.
		switch (checkId) {
		case R.id.root_none_guard:
			settings.setMode(0);
			break;
		case R.id.root_gesture_guard:
			settings.setMode(1);
			break;
		case R.id.root_password_guard:
			settings.setMode(2);
			break;
		}

	}

	/**
	 * Static accessors give classes outside this activity its private settings and update methods.
	 */
	public static AppSettings getSettings(ConfigActivity activity) {
		return activity.settings;
	}

	public static void refreshTimeout(ConfigActivity activity, int timeout) {
		activity.updateTimeout(timeout);
	}

	public static void refreshValue(ConfigActivity activity, int value) {
		activity.updateValue(value);
	}

	public static void refreshMode(ConfigActivity activity, int guardMode) {
		activity.updateMode(guardMode);
	}

}
