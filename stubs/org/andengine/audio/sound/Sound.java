/* Stand-in for AndEngine's (GLES2) Sound: keeps its play state, volume and rate; no device plays it. */
package org.andengine.audio.sound;

public class Sound {
	private boolean mPlaying;
	private boolean mLooping;
	private float mVolume = 1;
	private float mRate = 1;

	Sound() {
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	/** A sound that does not loop is over at once. */
	public void play() {
		mPlaying = mLooping;
	}

	public void stop() {
		mPlaying = false;
	}

	public void setLooping(boolean pLooping) {
		mLooping = pLooping;
	}

	public void setVolume(float pVolume) {
		mVolume = pVolume;
	}

	public void setRate(float pRate) {
		mRate = pRate;
	}
}
