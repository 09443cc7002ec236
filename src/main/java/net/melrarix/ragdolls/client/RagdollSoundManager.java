/*
 * Plays impact sounds for ragdoll limbs on the client. update keeps each limb's speed and contact
 * state from the previous call and plays a sound when a limb newly touches a surface after moving
 * fast enough and then slowing sharply. playImpact picks a soft or hard event from the configured
 * preset and scales volume by speed. Turning the sounds off or losing the world clears the state.
 */
package net.melrarix.ragdolls.client;

import java.util.Map;
import java.util.WeakHashMap;

import net.melrarix.ragdolls.Ragdolls;
import net.melrarix.ragdolls.config.RagdollsConfig;
import net.melrarix.ragdolls.ragdoll.Ragdoll;
import net.melrarix.ragdolls.ragdoll.physics.RagdollLimb;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;

public final class RagdollSoundManager {
	/**
	 * Four events under the mod's namespace; resolveImpactSound chooses a pair by preset.
	 */
	private static final SoundEvent IMPACT_SOFT_SOUND = SoundEvent.createVariableRangeEvent(
			Identifier.fromNamespaceAndPath(Ragdolls.MOD_ID, "impact_soft")
	);
	private static final SoundEvent IMPACT_HARD_SOUND = SoundEvent.createVariableRangeEvent(
			Identifier.fromNamespaceAndPath(Ragdolls.MOD_ID, "impact_hard")
	);
	private static final SoundEvent IMPACT_SOFT_FLESHY_SOUND = SoundEvent.createVariableRangeEvent(
			Identifier.fromNamespaceAndPath(Ragdolls.MOD_ID, "impact_soft_fleshy")
	);
	private static final SoundEvent IMPACT_HARD_FLESHY_SOUND = SoundEvent.createVariableRangeEvent(
			Identifier.fromNamespaceAndPath(Ragdolls.MOD_ID, "impact_hard_fleshy")
	);

	/**
	 * Speeds are distance moved since the limb's last position; 0.12 is the least previous speed
	 * that can sound, and 0.30 and up is hard.
	 */
	private static final float SOFT_IMPACT_SPEED = 0.12F;
	private static final float HARD_IMPACT_SPEED = 0.30F;
	private static final float MIN_DECELERATION = 0.045F;
	private static final long IMPACT_COOLDOWN_MS = 140L;

	/**
	 * Weak keys let state for limbs no longer referenced elsewhere be dropped without explicit
	 * removal.
	 */
	private static final Map<RagdollLimb, LimbState> limbStates =
			new WeakHashMap<>();

	private RagdollSoundManager() {
	}

	public static void clear() {
		limbStates.clear();
	}

	public static void update(Ragdoll[] snapshot, ClientLevel world) {
		if(world == null || !RagdollsConfig.get().ragdollImpactSounds) {
			clear();
			return;
		}

		if(snapshot == null || snapshot.length == 0) return;

		long now = System.currentTimeMillis();
		for(Ragdoll corpse : snapshot) {
			if(corpse == null || corpse.skeleton == null || corpse.skeleton.nodeList.isEmpty()) continue;

			for(RagdollLimb limb : corpse.skeleton.nodeList) {
				if(limb == null) continue;

				// New state starts with speed 0, so a limb's first call can never trigger a sound.
				LimbState state = limbStates.computeIfAbsent(limb, key -> new LimbState());
				float speed = getCurrentSpeed(limb);
				// Limbs in fluid record speed but count as not touching, so leaving the fluid onto
				// a surface can register as new contact.
				if(limb.wasInFluid) {
					state.previousSpeed = speed;
					state.wasTouchingSurface = false;
					continue;
				}

				boolean touchingSurface = isTouchingSurface(world, limb);
				float impactSpeed = state.previousSpeed;
				float deceleration = state.previousSpeed - speed;
				boolean newContact = touchingSurface && !state.wasTouchingSurface;
				// Example: a previous speed of 0.25 and a current speed of 0.05 give a
				// deceleration of 0.20 on first contact, passing both limits, so a soft impact
				// plays if 140 ms have passed since this limb's last one.
				if(newContact && impactSpeed >= SOFT_IMPACT_SPEED && deceleration >= MIN_DECELERATION &&
						now - state.lastImpactTimestamp >= IMPACT_COOLDOWN_MS) {
					playImpact(world, limb, impactSpeed);
					state.lastImpactTimestamp = now;
				}

				state.previousSpeed = speed;
				state.wasTouchingSurface = touchingSurface;
			}
		}
	}

	private static boolean isTouchingSurface(ClientLevel world, RagdollLimb limb) {
		if(limb.onGround) return true;
		// Counts as touching when flagged on ground or when a block lies within 0.02 of the limb's
		// box.
		if(world.getBlockCollisions(null, limb.getBoundingBox().inflate(0.02D)).iterator().hasNext()) return true;
		return false;
	}

	private static float getCurrentSpeed(RagdollLimb limb) {
		float dx = limb.x - limb.lastX;
		float dy = limb.y - limb.lastY;
		float dz = limb.z - limb.lastZ;
		return (float)Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	private static void playImpact(ClientLevel world, RagdollLimb limb, float impactSpeed) {
		// Soft volume grows from 0.055 to just under 0.115 across speeds 0.12 to 0.30; e.g. 0.25
		// gives normalized 0.722 and volume about 0.098. A hard impact always has normalized 1, so
		// its volume is 0.32.
		final boolean hardImpact = impactSpeed >= HARD_IMPACT_SPEED;
		SoundEvent sound = resolveImpactSound(hardImpact);

		float normalized = Mth.clamp((impactSpeed - SOFT_IMPACT_SPEED) / (HARD_IMPACT_SPEED - SOFT_IMPACT_SPEED), 0.0F, 1.0F);
		float volume = hardImpact ? Mth.clamp(0.20F + normalized * 0.12F, 0.16F, 0.32F) : Mth.clamp(0.055F + normalized * 0.060F, 0.045F, 0.115F);

		// Pitch varies randomly from 0.85 up to just under 1.25.
		float pitch = 0.85F + world.getRandom().nextFloat() * 0.4F;

		world.playLocalSound(limb.x, limb.y, limb.z, sound, SoundSource.BLOCKS, volume, pitch, false);
	}

	private static SoundEvent resolveImpactSound(boolean hardImpact) {
		RagdollsConfig.RagdollSoundPreset preset = RagdollsConfig.get().ragdollSoundPreset;
		// The config is read on every impact; any preset other than FLESHY uses the plain events.
		if(preset == RagdollsConfig.RagdollSoundPreset.FLESHY) {
			return hardImpact ? IMPACT_HARD_FLESHY_SOUND : IMPACT_SOFT_FLESHY_SOUND;
		}
		return hardImpact ? IMPACT_HARD_SOUND : IMPACT_SOFT_SOUND;
	}

	/**
	 * Per-limb memory across update calls; lastImpactTimestamp is in wall-clock milliseconds.
	 */
	private static final class LimbState {
		float previousSpeed;
		boolean wasTouchingSurface;
		long lastImpactTimestamp;
	}
}
