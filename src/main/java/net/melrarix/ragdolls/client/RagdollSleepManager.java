/*
 * Puts ragdolls to sleep after their limbs have barely moved for ragdollSleepAfterTime seconds of
 * wall-clock time. It wakes them when motion resumes, or while asleep when a pushable entity
 * touches a limb or a grounded limb loses block support. Motion is the mean per-limb displacement
 * since the last position, compared with a fixed threshold.
 */
package net.melrarix.ragdolls.client;

import java.util.List;

import net.melrarix.ragdolls.ragdoll.Ragdoll;
import net.melrarix.ragdolls.ragdoll.physics.RagdollBase;
import net.melrarix.ragdolls.ragdoll.physics.RagdollLimb;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public class RagdollSleepManager {
	/**
	 * Seconds of low motion, measured by the system clock, before a ragdoll sleeps.
	 */
	public static float ragdollSleepAfterTime = 5;

	public static void calculateSleepForRagdolls(List<Ragdoll> ragdolls) {
		long currentTimeMs = System.currentTimeMillis();
		if(ragdolls.isEmpty()) return;
		// Copies the list to an array so changes to it during the loop don't disturb iteration.
		Ragdoll[] snapshot = ragdolls.toArray(new Ragdoll[0]);
		for (Ragdoll ragdoll : snapshot) {
			if(ragdoll == null) continue;
			RagdollBase ragdollSkeleton = ragdoll.skeleton;
			if(ragdollSkeleton == null) continue;
			if (ragdollSkeleton.nodeList.isEmpty()) continue;
			float motion = calculateMotion(ragdollSkeleton);
			float motionThreshold = 0.015f;
			// Any motion above the threshold restarts the still timer; e.g. limbs moving 0.01,
			// 0.02 and 0 average 0.01 and count as still.
			if (motion > motionThreshold) {
				ragdollSkeleton.sleepStartTime = currentTimeMs;
				if (ragdollSkeleton.isAsleep) ragdollSkeleton.awakeRagdoll();
			} else {
				long elapsedMs = currentTimeMs - ragdollSkeleton.sleepStartTime;
				float elapsedSeconds = elapsedMs / 1000.0f;
				if (!ragdollSkeleton.isAsleep && elapsedSeconds >= ragdollSleepAfterTime) {
					ragdollSkeleton.resetMotion();
					ragdollSkeleton.isAsleep = true;
				}
				// Runs only for sleeping ragdolls, including one put to sleep just above.
				if (ragdollSkeleton.isAsleep && runSleepCollisionTest(ragdollSkeleton)) ragdollSkeleton.awakeRagdoll();
			}
		}
	}

	private static float calculateMotion(RagdollBase ragdoll) {
		float sum = 0;
		RagdollLimb[] limbs = ragdoll.nodeList.toArray(new RagdollLimb[0]);
		for (RagdollLimb limb : limbs) {
			float dx = limb.x - limb.lastX;
			float dy = limb.y - limb.lastY;
			float dz = limb.z - limb.lastZ;
			float dist = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
			sum += dist;
		}
		// Callers check that nodeList is non-empty first, so the divisor is at least one.
		return sum / limbs.length;
	}

	private static boolean runSleepCollisionTest(RagdollBase ragdoll) {
		ClientLevel world = Minecraft.getInstance().level;
		if(world == null) return false;
		RagdollLimb[] limbs = ragdoll.nodeList.toArray(new RagdollLimb[0]);
		for (RagdollLimb limb : limbs) {
			if (detectCollisionFor(limb, world)) return true;
		}
		return false;
	}

	private static boolean detectCollisionFor(RagdollLimb limb, ClientLevel world) {
		if(world == null) return false;
		AABB box = limb.getBoundingBox();
		// Any pickable, pushable entity within 0.2 of the limb's box wakes the ragdoll.
		List<Entity> entities = world.getEntities(
				(Entity) null,
				box.inflate(0.2, 0.2, 0.2),
				entity -> entity.isPickable() && entity.isPushable()
		);

		if (!entities.isEmpty()) return true;

		// A limb flagged on ground with no block collision 0.05 below it has lost its support,
		// which also wakes the ragdoll.
		if (limb.onGround) {
			boolean noBlockBelow = !world.getBlockCollisions(
					null,
					box.move(0, -0.05, 0)
			).iterator().hasNext();

			if (noBlockBelow) return true;
		}
		return false;
	}
}
