package com.melverio.fruit.adapter;

import com.melverio.fruit.GameContext;
import com.melverio.game.IGameAdapter;

/**
 * A screen shown in place of another one, the next adapter, which it hands back to the activity.
 */
public abstract class AdapterWrapper extends IGameAdapter {
	/** What a wrapper asks of the activity. */
	public interface AdapterCallBack {
		boolean loadingGL();

		void finishLoading(IGameAdapter current, IGameAdapter next);

		void noticeShowPause();

		GameContext getGamecontext();
	}

	protected final AdapterCallBack callback;
	private IGameAdapter next = null;

	public AdapterWrapper(AdapterCallBack callback, int id) {
		super(callback.getGamecontext(), id);
		this.callback = callback;
	}

	public IGameAdapter getNext() {
		return next;
	}

	public void setNext(IGameAdapter next) {
		this.next = next;
	}
}
