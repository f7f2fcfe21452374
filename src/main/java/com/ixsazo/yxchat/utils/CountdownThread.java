/*
 * Counts down on a TextView, showing whole seconds left on each tick, then re-enables the view and
 * shows "0" when time runs out.
 */
package com.ixsazo.yxchat.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CountdownThread extends CountDownTimer {

	private TextView mCountDownView;
	private int messageID = 0;

	// Both durations are given in seconds.
	public CountdownThread(long millisInFuture, long countDownInterval, TextView countDownView, int mid) {
		super(millisInFuture * 1000, countDownInterval * 1000);
		this.mCountDownView = countDownView;
		this.messageID = mid;
	}

	@Override
	public void onFinish() {
		mCountDownView.setEnabled(true);
		mCountDownView.setText("0");
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so 59500 ms left shows "59".
		mCountDownView.setText("" + millisUntilFinished / 1000);
	}
}
