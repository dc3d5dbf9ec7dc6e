/* Stand-in for AndEngine's (GLES2) VertexBufferObjectManager: nothing is drawn, so it holds nothing. */
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
