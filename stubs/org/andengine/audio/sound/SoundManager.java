/* Stand-in for AndEngine's (GLES2) SoundManager: no device plays the sounds. */
package org.andengine.audio.sound;

public class SoundManager {
}
