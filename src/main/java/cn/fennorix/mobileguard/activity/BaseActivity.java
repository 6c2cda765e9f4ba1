/*
 * FragmentActivity base that is also a View click listener; its onClick does nothing, so
 * subclasses override it.
 */
package cn.fennorix.mobileguard.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
	}
}
