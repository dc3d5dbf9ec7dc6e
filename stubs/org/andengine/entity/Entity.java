/*
 * Stand-in for AndEngine's (GLES2) Entity: position (top-left, y down), scale and rotation about
 * their centres, colour, visibility, tag, z-index, children, update handlers and entity
 * modifiers. Nothing is drawn.
 */
package org.andengine.entity;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.util.GLState;
import org.andengine.util.color.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Entity implements IEntity {
	protected float mX;
	protected float mY;
	protected float mWidth;
	protected float mHeight;
	private float mScaleX = 1;
	private float mScaleY = 1;
	private float mScaleCenterX;
	private float mScaleCenterY;
	private float mRotation;
	private float mRotationCenterX;
	private float mRotationCenterY;
	private final Color mColor = new Color(1, 1, 1, 1);
	private boolean mVisible = true;
	private boolean mIgnoreUpdate;
	private boolean mDisposed;
	private int mTag = Integer.MIN_VALUE;
	private int mZIndex;
	private IEntity mParent;
	private final List<IEntity> mChildren = new ArrayList<IEntity>();
	private final List<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();
	private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

	public Entity() {
	}

	public Entity(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	/** Shapes with a size scale and rotate about their centre. */
	protected void setSize(float pWidth, float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
		mScaleCenterX = mRotationCenterX = pWidth / 2;
		mScaleCenterY = mRotationCenterY = pHeight / 2;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setX(float pX) {
		mX = pX;
	}

	public void setPosition(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setScale(float pScale) {
		mScaleX = mScaleY = pScale;
	}

	public void setScaleCenterX(float pScaleCenterX) {
		mScaleCenterX = pScaleCenterX;
	}

	public void setScaleCenterY(float pScaleCenterY) {
		mScaleCenterY = pScaleCenterY;
	}

	public float getRotation() {
		return mRotation;
	}

	public void setRotation(float pRotation) {
		mRotation = pRotation;
	}

	public void setRotationCenter(float pRotationCenterX, float pRotationCenterY) {
		mRotationCenterX = pRotationCenterX;
		mRotationCenterY = pRotationCenterY;
	}

	public void setColor(Color pColor) {
		mColor.set(pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
	}

	public void setColor(float pRed, float pGreen, float pBlue) {
		mColor.set(pRed, pGreen, pBlue, mColor.getAlpha());
	}

	public void setColor(float pRed, float pGreen, float pBlue, float pAlpha) {
		mColor.set(pRed, pGreen, pBlue, pAlpha);
	}

	public void setAlpha(float pAlpha) {
		mColor.set(mColor.getRed(), mColor.getGreen(), mColor.getBlue(), pAlpha);
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(boolean pVisible) {
		mVisible = pVisible;
	}

	public void setIgnoreUpdate(boolean pIgnoreUpdate) {
		mIgnoreUpdate = pIgnoreUpdate;
	}

	/**
	 * An empty body: unlike AndEngine, the flag is not kept.
	 */
	public void setCullingEnabled(boolean pCullingEnabled) {
	}

	public int getTag() {
		return mTag;
	}

	public void setTag(int pTag) {
		mTag = pTag;
	}

	public void setZIndex(int pZIndex) {
		mZIndex = pZIndex;
	}

	public IEntity getParent() {
		return mParent;
	}

	public int getChildCount() {
		return mChildren.size();
	}

	public IEntity getChildByIndex(int pIndex) {
		return mChildren.get(pIndex);
	}

	public IEntity getChildByTag(int pTag) {
		for (IEntity child : mChildren)
			if (child.getTag() == pTag)
				return child;
		return null;
	}

	public void attachChild(IEntity pEntity) {
		if (pEntity.getParent() != null)
			throw new IllegalStateException("pEntity already has a parent: '" + pEntity.getParent() + "'.");
		// Unlike AndEngine, which calls setParent and onAttached on the child, this casts it to
		// Entity, sets the field itself and calls no onAttached.
		mChildren.add(pEntity);
		((Entity) pEntity).mParent = this;
	}

	public boolean detachSelf() {
		if (mParent == null)
			return false;
		((Entity) mParent).mChildren.remove(this);
		// Unlike AndEngine, no onDetached callback reaches this entity.
		mParent = null;
		return true;
	}

	/** Stable: children with equal z-index keep their order. */
	public void sortChildren() {
		Collections.sort(mChildren, new Comparator<IEntity>() {
			@Override
			public int compare(IEntity pA, IEntity pB) {
				return Integer.compare(((Entity) pA).mZIndex, ((Entity) pB).mZIndex);
			}
		});
	}

	public void registerEntityModifier(IEntityModifier pEntityModifier) {
		mEntityModifiers.add(pEntityModifier);
	}

	public void clearEntityModifiers() {
		mEntityModifiers.clear();
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
		return mUpdateHandlers.remove(pUpdateHandler);
	}

	public void clearUpdateHandlers() {
		mUpdateHandlers.clear();
	}

	public final void onUpdate(float pSecondsElapsed) {
		if (!mIgnoreUpdate)
			onManagedUpdate(pSecondsElapsed);
	}

	/** Modifiers, then update handlers, then children; each over a copy, so they may change the lists. */
	protected void onManagedUpdate(float pSecondsElapsed) {
		for (IEntityModifier modifier : new ArrayList<IEntityModifier>(mEntityModifiers)) {
			modifier.onUpdate(pSecondsElapsed, this);
			if (modifier.isFinished())
				mEntityModifiers.remove(modifier);
		}
		for (IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers))
			if (mUpdateHandlers.contains(handler))
				handler.onUpdate(pSecondsElapsed);
		for (IEntity child : new ArrayList<IEntity>(mChildren))
			child.onUpdate(pSecondsElapsed);
	}

	protected void preDraw(GLState pGLState, Camera pCamera) {
	}

	public boolean isDisposed() {
		return mDisposed;
	}

	public void dispose() {
		if (mDisposed)
			throw new IllegalStateException("Entity already disposed!");
		mDisposed = true;
	}

	public float[] getSceneCenterCoordinates() {
		return convertLocalToSceneCoordinates(mWidth / 2, mHeight / 2);
	}

	/** Scales about the scale centre, rotates (degrees, clockwise on screen) about the rotation centre, then moves. */
	public float[] convertLocalToSceneCoordinates(float pX, float pY) {
		float x = (pX - mScaleCenterX) * mScaleX + mScaleCenterX - mRotationCenterX;
		float y = (pY - mScaleCenterY) * mScaleY + mScaleCenterY - mRotationCenterY;
		double angle = Math.toRadians(mRotation);
		float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
		float[] result = { mX + mRotationCenterX + x * cos - y * sin, mY + mRotationCenterY + x * sin + y * cos };
		return mParent == null ? result : ((Entity) mParent).convertLocalToSceneCoordinates(result[0], result[1]);
	}

	public float[] convertSceneToLocalCoordinates(float pX, float pY) {
		float[] parent = mParent == null ? new float[] { pX, pY } : ((Entity) mParent).convertSceneToLocalCoordinates(pX, pY);
		float x = parent[0] - mX - mRotationCenterX;
		float y = parent[1] - mY - mRotationCenterY;
		double angle = Math.toRadians(mRotation);
		float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
		float unrotatedX = x * cos + y * sin + mRotationCenterX;
		float unrotatedY = -x * sin + y * cos + mRotationCenterY;
		return new float[] { (unrotatedX - mScaleCenterX) / mScaleX + mScaleCenterX, (unrotatedY - mScaleCenterY) / mScaleY + mScaleCenterY };
	}
}
