/* Stand-in for AndEngine's (GLES2) MusicManager: no device plays the music. */
package org.andengine.audio.music;

public class MusicManager {
}
