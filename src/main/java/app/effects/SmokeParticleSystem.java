/*
 * Emits smoke from one point, read from the sprite's position at construction, with the system
 * entity turned -90 degrees. Particles start with a random acceleration and live a limited time.
 * Over 2.2 seconds they fade from 0.4 alpha and grow from 0.028 to 1.31 scale, and on each update
 * they are pushed against the body's horizontal speed.
 */
package app.effects;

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

import app.resources.GameResources;
import app.scene.PhysicsSprite;

public class SmokeParticleSystem extends BatchedSpriteParticleSystem {

	public SmokeParticleSystem(final PhysicsSprite sprite, VertexBufferObjectManager vertexBufferObjectManager) {
		// Spawns 3 to 18 particles per second, with at most 30 alive at once.
		super(new PointParticleEmitter(sprite.position.getX(), sprite.position.getY()), 3, 18, 30, GameResources.getInstance().smokeTexture, vertexBufferObjectManager);
		initParticles(sprite);
		this.setRotation(-90f);
	}

	private void initParticles(final PhysicsSprite sprite) {
		this.addParticleInitializer(new AccelerationParticleInitializer<UncoloredSprite>(-30, 0, -8, 0));
		this.addParticleInitializer(new ExpireParticleInitializer<UncoloredSprite>(1.4f, 2.2f));
		this.addParticleModifier(new AlphaParticleModifier<UncoloredSprite>(0, 2.2f, 0.4f, 0));
		this.addParticleModifier(new ScaleParticleModifier<UncoloredSprite>(0, 2.2f, 0.028f, 1.31f));
		this.addParticleModifier(new IParticleModifier<UncoloredSprite>() {
			@Override
			public void onUpdateParticle(Particle<UncoloredSprite> particle) {
				// Adds a quarter of the body's x velocity, negated, to the particle's x
				// acceleration on every update, so the push accumulates; y is left untouched.
				particle.getPhysicsHandler().accelerate(-sprite.getBody().getLinearVelocity().x / 4f,0);
			}
			
			public void onInitializeParticle(Particle<UncoloredSprite> pParticle) {}
		});
	}
}
