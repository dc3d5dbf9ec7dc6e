/*
 * Draws a thin bar at a fixed position with a red marker for the player and a blue one for the
 * opponent. Each update call slides a marker along the bar in proportion to how far that car has
 * gone from its start toward the finish.
 */
package com.talsarex.maluchracing.objects;

import org.andengine.entity.primitive.Ellipse;
import org.andengine.entity.primitive.Mesh;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class LevelProgress extends Rectangle{
	static final float WIDTH = 294;
	
	static final float HEIGHT = 3;
	
	static final float INDICATOR_WIDTH = 6;
	
	static final float INDICATOR_Y = HEIGHT / 2;
	
	static float X_POS = 260;
	
	static float Y_POS = 20;

	private float carStartX;
	
	private float finishX;

	private Ellipse playerIndicator;
	
	private Ellipse opponentIndicator;

	private VertexBufferObjectManager vbo;

	public LevelProgress(float carStartX, float finishX, VertexBufferObjectManager vbo) {
		super(X_POS, Y_POS, WIDTH, HEIGHT, vbo);
		this.vbo = vbo;
		this.carStartX = carStartX;
		this.finishX = finishX;
		setColor(0.9098039f, 0.6156863f, 0.047058824f);
		
		playerIndicator = new Ellipse(0, INDICATOR_Y, INDICATOR_WIDTH, INDICATOR_WIDTH, this.vbo);
		playerIndicator.setDrawMode(Mesh.DrawMode.TRIANGLE_FAN);
		playerIndicator.setColor(Color.RED);
		
		opponentIndicator = new Ellipse(0, INDICATOR_Y, INDICATOR_WIDTH, INDICATOR_WIDTH, this.vbo);
		opponentIndicator.setDrawMode(Mesh.DrawMode.TRIANGLE_FAN);
		opponentIndicator.setColor(Color.BLUE);
		
		// Attaching the opponent first means the player marker is drawn over it when both sit at
		// the same spot.
		attachChild(opponentIndicator);
		attachChild(playerIndicator);
	}
	
	/**
	 * Maps distance from the start onto 0..288 px (bar width minus marker width). For example,
	 * start 100, finish 1100, carWidth 200 and carX 500 give 400*288/800 = 144.
	 */
	public void updatePlayerPosition(float carX, float carWidth) {
		if (playerIndicator != null) 
			playerIndicator.setX((carX - carStartX) * (WIDTH - INDICATOR_WIDTH) / ((finishX -  carStartX) - carWidth));
	}
	
	public void updateOpponentPosition(float carX, float carWidth) {
		if (opponentIndicator != null) 
			opponentIndicator.setX((carX - carStartX) * (WIDTH - INDICATOR_WIDTH) / ((finishX -  carStartX) - carWidth));
	}
}
