/*
 * Fragment base whose click handler is an empty hook for subclasses to override.
 */
package com.ixsazo.yxchat.framework.base;

import android.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment implements View.OnClickListener {
	@Override
	public void onClick(View v) {

	}
}
