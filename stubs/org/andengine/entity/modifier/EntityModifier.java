/*
 * Stand-in for AndEngine's (GLES2) duration modifiers: runs over its duration through its ease
 * function; onModifierStarted on its first update, onModifierFinished at its end, each calling
 * the listeners in the order they were added.
 */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

import java.util.ArrayList;
import java.util.List;

public abstract class EntityModifier implements IEntityModifier {
	private final float mDuration;
	private final IEaseFunction mEaseFunction;
	private final List<IModifierListener<IEntity>> mModifierListeners = new ArrayList<IModifierListener<IEntity>>();
	private float mSecondsElapsed;
	private boolean mStarted;
	private boolean mFinished;

	public EntityModifier(float pDuration, IEaseFunction pEaseFunction) {
		mDuration = pDuration;
		mEaseFunction = pEaseFunction == null ? EaseLinear.getInstance() : pEaseFunction;
	}

	protected abstract void onSetValue(IEntity pItem, float pPercentage);

	@Override
	public void onUpdate(float pSecondsElapsed, IEntity pItem) {
		if (mFinished)
			return;
		if (!mStarted) {
			mStarted = true;
			onModifierStarted(pItem);
		}
		mSecondsElapsed = Math.min(mSecondsElapsed + pSecondsElapsed, mDuration);
		onSetValue(pItem, mEaseFunction.getPercentage(mSecondsElapsed, mDuration));
		if (mSecondsElapsed >= mDuration) {
			mFinished = true;
			onModifierFinished(pItem);
		}
	}

	protected void onModifierStarted(IEntity pItem) {
		for (IModifierListener<IEntity> listener : mModifierListeners)
			listener.onModifierStarted(this, pItem);
	}

	protected void onModifierFinished(IEntity pItem) {
		for (IModifierListener<IEntity> listener : mModifierListeners)
			listener.onModifierFinished(this, pItem);
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	@Override
	public void addModifierListener(IModifierListener<IEntity> pModifierListener) {
		mModifierListeners.add(pModifierListener);
	}
}
