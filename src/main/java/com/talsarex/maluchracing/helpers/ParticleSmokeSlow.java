/*
 * Slower smoke particle system fixed to a car's particlePoint. It emits between 3 and 10 particles
 * per second, holding at most 20. Each particle gets gravity and a random extra acceleration at
 * spawn, then fades and shrinks in from a small scale. On every update it is pushed against the
 * car's velocity, with a vertical push of at least 0.1.
 */
package com.talsarex.maluchracing.helpers;

import com.talsarex.maluchracing.base.Samochod;
import com.talsarex.maluchracing.manager.ResourcesManager;

import org.andengine.entity.particle.BatchedSpriteParticleSystem;
import org.andengine.entity.particle.Particle;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.AccelerationParticleInitializer;
import org.andengine.entity.particle.initializer.GravityParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ParticleSmokeSlow extends BatchedSpriteParticleSystem
{
    //---------------------------------------------
    // CONSTRUCTOR
    //---------------------------------------------

    public ParticleSmokeSlow(Samochod pCar, VertexBufferObjectManager pVertexManager)
    {
        // The emitter position is copied from particlePoint once, at construction.
        super(
                new PointParticleEmitter(pCar.particlePoint.getX(), pCar.particlePoint.getY()),
                3, 10, 20,
                ResourcesManager.getInstance().particle_region,
                pVertexManager
        );

        this.addModifiers(pCar);
    }
    
    //---------------------------------------------
    // MODIFIERS
    //---------------------------------------------

    private void addModifiers(final Samochod car)
    {
        this.addParticleInitializer(new GravityParticleInitializer());
        // Applied after gravity at spawn: x is drawn between -38 and -20, y between -13 and 2.
        this.addParticleInitializer(new AccelerationParticleInitializer(-38f, -20, -13, 2));

        // Lifetimes fall between 2.2 and 2.3 seconds.
        this.addParticleInitializer(
                new ExpireParticleInitializer(2.3f, 2.2f));

        // Alpha falls from 0.3 to 0 over the first 2.3 seconds.
        this.addParticleModifier(
                new AlphaParticleModifier(0, 2.3f, 0.3f, 0));

        // Scaling starts only at 0.5 s and goes from 0.028 to 0.8 by 2.3 s.
        this.addParticleModifier(
                new ScaleParticleModifier(0.5f, 2.3f, 0.028f, 0.8f));
        
        this.addParticleModifier(
                new IParticleModifier<UncoloredSprite>() {
					
					@Override
					public void onUpdateParticle(
							Particle<UncoloredSprite> pOldParticle) {
						// The y push is -max(vy/4, 0.1), so it is always at most -0.1; e.g. vy =
						// -4 gives -0.1 and vy = 8 gives -2. Like the x push, it adds up each
						// frame.
						pOldParticle.getPhysicsHandler().accelerate(-car.getBody().getLinearVelocity().x/4, -Math.max(car.getBody().getLinearVelocity().y/4, 0.1f));
					}
					
					@Override
					public void onInitializeParticle(
							Particle<UncoloredSprite> pOldParticle) {
						
					}
				});
    }
}
