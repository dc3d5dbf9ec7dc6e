/*
 * Draws a thin 294 by 3 progress bar at a fixed position with two 6 by 6 filled ellipse markers,
 * blue and red. Each marker is moved along the bar by mapping a world x position from the track's
 * start and end onto the bar's length.
 */
package app.sprite;

import org.andengine.entity.primitive.Ellipse;
import org.andengine.entity.primitive.Mesh;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class TrackBar extends Rectangle{
	
	private float trackStart;
	private float trackEnd;
	private Ellipse redMarker;
	private Ellipse blueMarker;
	/**
	 * Package-level statics, so every bar is placed at the same point.
	 */
	static float originX = 260f;
	static float originY = 20f;
	private VertexBufferObjectManager bufferManager;

	
	public TrackBar(float trackStart, float trackEnd, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(originX, originY, 294, 3, pVertexBufferObjectManager);
		bufferManager = pVertexBufferObjectManager;
		
		this.trackStart = trackStart;
		this.trackEnd = trackEnd;
		// Colour components are divided by 255 because setColor takes values from 0 to 1.
		setColor(232f/255f, 157f/255f, 12f/255f);
		// y = 1.5 puts the marker on the vertical middle of the 3-unit-high bar; TRIANGLE_FAN
		// draws it as a filled disc.
		redMarker = new Ellipse(0, 1.5f, 6, 6,bufferManager);
		redMarker.setDrawMode(Mesh.DrawMode.TRIANGLE_FAN);
		redMarker.setColor(Color.RED);
		
		blueMarker = new Ellipse(0, 1.5f, 6, 6,bufferManager);
		blueMarker.setDrawMode(Mesh.DrawMode.TRIANGLE_FAN);
		blueMarker.setColor(Color.BLUE);

		// Blue is attached first, so red draws on top where they overlap.
		attachChild(blueMarker);
		attachChild(redMarker);
	}

	/**
	 * The range is mapped onto 294 - 6 = 288 units so the 6-wide marker ends inside the bar.
	 * Example: start 0, end 1000, rightmostX 100, positionX 450 gives 450 * 288 / 900 = 144.
	 */
	public void positionBlueMarker(float positionX, float rightmostX) {
		if(blueMarker != null) blueMarker.setX((positionX - trackStart) * (294f-6) / (trackEnd - trackStart - rightmostX));
	}
	
	/**
	 * Uses the same mapping as the blue marker, so both share one scale for equal inputs.
	 */
	public void positionRedMarker(float positionX, float rightmostX){		
		if(redMarker != null) redMarker.setX((positionX - trackStart) * (294f-6) / (trackEnd - trackStart - rightmostX));
	}
	
}
