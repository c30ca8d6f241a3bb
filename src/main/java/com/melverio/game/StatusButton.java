package com.melverio.game;

import android.view.View;

/**
 * An on/off button: a click flips the status, shows the matching drawable and tells the listener.
 */
public class StatusButton implements View.OnClickListener {
	public interface StatusButtonListener {
		void onChange(View bt, boolean isOn);
	}

	private final View view;
	private final int onDrawable;
	private final int offDrawable;
	private final StatusButtonListener listener;
	private boolean isOn;

	public StatusButton(View view, int onDrawable, int offDrawable, StatusButtonListener listener) {
		this.view = view;
		this.onDrawable = onDrawable;
		this.offDrawable = offDrawable;
		this.listener = listener;
		view.setOnClickListener(this);
	}

	/** Shows the drawable of the status without telling the listener. */
	public void setStatus(boolean isOn) {
		this.isOn = isOn;
		view.setBackgroundResource(isOn ? onDrawable : offDrawable);
	}

	public void onClick(View v) {
		setStatus(!isOn);
		listener.onChange(view, isOn);
	}
}
