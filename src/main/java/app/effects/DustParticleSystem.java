/*
 * Emits dust puffs from one point, read from the sprite's position when the system is built, using
 * the smoke texture region that GameResources supplies. Particles get gravity, a random
 * acceleration and a lifetime, then fade and grow over time, and on each update they are pushed
 * against the car body's current velocity.
 */
package app.effects;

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

import app.resources.GameResources;
import app.scene.PhysicsSprite;

public class DustParticleSystem extends BatchedSpriteParticleSystem {
	
	public DustParticleSystem(final PhysicsSprite sprite, VertexBufferObjectManager vertexBufferObjectManager) {
		// Spawns between 3 and 10 particles per second and keeps at most 20 alive.
		super(new PointParticleEmitter(sprite.position.getX(), sprite.position.getY()), 3, 10, 20, GameResources.getInstance().smokeTexture, vertexBufferObjectManager);
		initParticles(sprite);
	}

	private void initParticles(final PhysicsSprite sprite) {
		this.addParticleInitializer(new GravityParticleInitializer<UncoloredSprite>());
		this.addParticleInitializer(new AccelerationParticleInitializer<UncoloredSprite>(-38, -20, -13, 2));
		this.addParticleInitializer(new ExpireParticleInitializer<UncoloredSprite>(2.3f, 2.2f));
		this.addParticleModifier(new AlphaParticleModifier<UncoloredSprite>(0, 2.3f, 0.3f, 0));
		this.addParticleModifier(new ScaleParticleModifier<UncoloredSprite>(0.5f, 2.3f, 0.028f, 0.8f));
		this.addParticleModifier(new IParticleModifier<UncoloredSprite>() {
			@Override
			public void onUpdateParticle(Particle<UncoloredSprite> particle) {
				// Adds to the particle's acceleration on every update, so the push builds up over
				// its life; the y term is at least 0.1 before negation. Example: velocity (8, -2)
				// gives accelerate(-2, -0.1).
				particle.getPhysicsHandler().accelerate(-sprite.getBody().getLinearVelocity().x / 4f,
						-Math.max(sprite.getBody().getLinearVelocity().y / 4f, 0.1f));
			}
			
			public void onInitializeParticle(Particle<UncoloredSprite> pParticle) {}
		});
	}
}
