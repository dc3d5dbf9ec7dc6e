/*
 * Box2D world whose simulation step is clamped to at most 1/stepsPerSecond, so a long frame never
 * produces one large step. Queued runnables and physics connectors still receive the full elapsed
 * time.
 */
package com.talsarex.maluchracing.base;

import com.badlogic.gdx.math.Vector2;

import org.andengine.extension.physics.box2d.PhysicsWorld;

public class MaxStepPhysicsWorld extends PhysicsWorld {

    public static final int STEPSPERSECOND_DEFAULT = 60;

    private final float mStepLength;

    public MaxStepPhysicsWorld(final int stepsPerSecond, final Vector2 gravity, final boolean allowSleep) {
        super(gravity, allowSleep);
        // 60 gives about 0.0167 s; a value of 0 gives infinity in float division, and then no step
        // is ever clamped.
        this.mStepLength = 1.0F / stepsPerSecond;
    }

    public MaxStepPhysicsWorld(final int stepsPerSecond, final Vector2 gravity, final boolean allowSleep, final int velocityIterations, final int positionIterations) {
        super(gravity, allowSleep, velocityIterations, positionIterations);
        this.mStepLength = 1.0F / stepsPerSecond;
    }

    public float getStepLength() {
        return mStepLength;
    }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        this.mRunnableHandler.onUpdate(pSecondsElapsed);

        // A 0.05 s frame at 60 steps per second advances only 0.0167 s; the rest is dropped, so
        // slow frames slow the simulation rather than catching up.
        float stepLength = pSecondsElapsed >= mStepLength ? mStepLength : pSecondsElapsed;

        this.mWorld.step(stepLength, this.mVelocityIterations, this.mPositionIterations);
        this.mPhysicsConnectorManager.onUpdate(pSecondsElapsed);
    }
}
