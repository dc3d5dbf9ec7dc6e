/* Stand-in for AndEngine's (GLES2) IEntity: only the members this game calls through it. */
package org.andengine.entity;

public interface IEntity {
	float getX();

	float getY();

	void setPosition(float pX, float pY);

	float getWidth();

	float getHeight();

	float getRotation();

	void setRotation(float pRotation);

	float[] getSceneCenterCoordinates();

	boolean isVisible();

	void setVisible(boolean pVisible);

	void setIgnoreUpdate(boolean pIgnoreUpdate);

	int getTag();

	IEntity getParent();

	void attachChild(IEntity pEntity);

	void onUpdate(float pSecondsElapsed);
}
