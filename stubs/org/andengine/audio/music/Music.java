/* Stand-in for AndEngine's (GLES2) Music: keeps its play state and position; no device plays it. */
package org.andengine.audio.music;

public class Music {
	private boolean mPlaying;
	private boolean mLooping;
	private int mPosition;

	Music() {
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	/**
	 * Never ends by itself here, unlike AndEngine's music.
	 */
	public void play() {
		mPlaying = true;
	}

	public void pause() {
		mPlaying = false;
	}

	public void stop() {
		mPlaying = false;
		mPosition = 0;
	}

	public void seekTo(int pMilliseconds) {
		mPosition = pMilliseconds;
	}

	public void setLooping(boolean pLooping) {
		mLooping = pLooping;
	}
}
