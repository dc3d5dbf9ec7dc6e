/*
 * Smoke particle system fixed to a car's particlePoint. It emits between 3 and 18 particles per
 * second, holding at most 30. Each particle gets a random starting acceleration and lifetime,
 * fades and grows, and on every update is pushed against the car's horizontal velocity. The whole
 * system is turned by -90 degrees.
 */
package com.talsarex.maluchracing.helpers;

import com.talsarex.maluchracing.base.Samochod;
import com.talsarex.maluchracing.manager.ResourcesManager;

import org.andengine.entity.particle.BatchedSpriteParticleSystem;
import org.andengine.entity.particle.Particle;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.AccelerationParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ParticleSmokeFast extends BatchedSpriteParticleSystem
{
    //---------------------------------------------
    // CONSTRUCTOR
    //---------------------------------------------

    public ParticleSmokeFast(Samochod pCar, VertexBufferObjectManager pVertexManager)
    {
        // The emitter position is copied once here, so later changes to particlePoint do not move
        // it.
        super(
                new PointParticleEmitter(pCar.particlePoint.getX(), pCar.particlePoint.getY()),
                3, 18, 30,
                ResourcesManager.getInstance().particle_region,
                pVertexManager
        );

        this.addModifiers(pCar);
        this.setRotation(-90);
    }
    
    //---------------------------------------------
    // MODIFIERS
    //---------------------------------------------

    private void addModifiers(final Samochod car)
    {
        // The starting acceleration is drawn between -30 and 0 on x and between -8 and 0 on y.
        this.addParticleInitializer(new AccelerationParticleInitializer(-30f, 0, -8, 0));

        // Each particle lives for a random time between 1.4 and 2.2 seconds.
        this.addParticleInitializer(
                new ExpireParticleInitializer(1.4f, 2.2f));

        // Alpha falls from 0.4 to 0 over the first 2.2 seconds, reaching zero at the longest
        // lifetime.
        this.addParticleModifier(
                new AlphaParticleModifier(0, 2.2f, 0.4f, 0));

        // Scale grows from 0.028 to 1.31 over the same 2.2 seconds.
        this.addParticleModifier(
                new ScaleParticleModifier(0, 2.2f, 0.028f, 1.31f));
        
        this.addParticleModifier(
                new IParticleModifier<UncoloredSprite>() {
					
					@Override
					public void onUpdateParticle(
							Particle<UncoloredSprite> pOldParticle) {
						// accelerate adds to the existing acceleration, so the push builds up
						// every frame; a car moving at 8 units per second on x adds -2 per update.
						pOldParticle.getPhysicsHandler().accelerate(-car.getBody().getLinearVelocity().x/4, 0);
					}
					
					@Override
					public void onInitializeParticle(
							Particle<UncoloredSprite> pOldParticle) {
						
					}
				});
    }
}
