/*
 * Owns the client-side list of active ragdoll corpses and drives it from three game-bus events.
 * Each client tick resets state on a level change, spawns a corpse for the dying local player, and
 * steps every corpse along with its sound and sleep. It also drops far, old or fallen corpses,
 * moves a stick-grabbed limb and runs PvP tracking. Geometry submission draws the corpses, and
 * right-clicks with creative items spawn, clear or grab ragdolls. Adding and removing corpses
 * fires RagdollEvents.
 */
package net.melrarix.ragdolls.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.melrarix.ragdolls.Ragdolls;
import net.melrarix.ragdolls.api.RagdollEvents;
import net.melrarix.ragdolls.api.RagdollRemovalReason;
import net.melrarix.ragdolls.config.RagdollsConfig;
import net.melrarix.ragdolls.ragdoll.Ragdoll;
import net.melrarix.ragdolls.ragdoll.corpse.CustomCorpse;
import net.melrarix.ragdolls.ragdoll.physics.RagdollBase;
import net.melrarix.ragdolls.ragdoll.physics.RagdollLimb;
import net.melrarix.ragdolls.util.KnockbackUtil;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.SubmitCustomGeometryEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class ClientEventHandler {
	/**
	 * Ids that already have a corpse, used to prevent duplicates. onEntityDeath stores bare UUID
	 * strings, the tick loop stores the local player under a player: prefix, and the PvP tracker
	 * also receives this set.
	 */
	public static final Set<String> spawnedEntities = new HashSet<>();
	public static final List<Ragdoll> corpses = new ArrayList<>();

	/**
	 * Compared by reference each tick; a mismatch means the level changed and triggers a full
	 * clear.
	 */
	public static ClientLevel lastWorld = null;
	private static final ClientEventHandler INSTANCE = new ClientEventHandler();
	private static final SoundEvent DEATH_SOUND = SoundEvent.createVariableRangeEvent(
		Identifier.fromNamespaceAndPath(Ragdolls.MOD_ID, "death")
	);

	/**
	 * Set by a creative stick right-click and re-pinned each tick while a stick is held. A second
	 * click or holding another item releases it.
	 */
	public RagdollLimb grabbedNode = null;
	/** The skeleton of the grabbed limb, kept awake while the limb is held. */
	private RagdollBase grabbedSkeleton = null;
	/**
	 * Counts every post tick, paused ones included, because it is incremented before the pause
	 * check. It restarts at zero on each clear.
	 */
	private static long clientTicks = 0;

	private static Minecraft mc() {
		return Minecraft.getInstance();
	}

	public static void register() {
		IEventBus eventBus = NeoForge.EVENT_BUS;
		eventBus.addListener(SubmitCustomGeometryEvent.class, INSTANCE::onSubmitCustomGeometry);
		eventBus.addListener(ClientTickEvent.Post.class, INSTANCE::onClientTick);
		eventBus.addListener(PlayerInteractEvent.RightClickItem.class, INSTANCE::onRightClickItem);
	}

	/**
	 * Null is ignored. The death sound plays before the list insert, and RAGDOLL_ADDED fires after
	 * it, so listeners already find the corpse in corpses. Pitch ranges over [0.9, 1.1).
	 */
	public static void addCorpse(Ragdoll r) {
		if (r == null) return;

		if (RagdollsConfig.get().ragdollDeathSounds) {
			var world = mc().level;
			if (world != null) {
				Vec3 pos = r.getAveragePosition();
				float pitch = 0.9f + world.getRandom().nextFloat() * 0.2f;
				float volume = 1.75f;
				world.playLocalSound(pos.x, pos.y, pos.z, DEATH_SOUND, SoundSource.BLOCKS, volume, pitch, false);
			}
		}

		corpses.add(r);
		RagdollEvents.RAGDOLL_ADDED.invoker().onRagdollAdded(r);
	}

	/**
	 * Indices outside the list are ignored, and a null entry is removed without firing
	 * RAGDOLL_REMOVED.
	 */
	private static void removeCorpseAt(int index, RagdollRemovalReason reason) {
		if (index < 0 || index >= corpses.size()) return;
		var removed = corpses.remove(index);
		if (removed != null) {
			RagdollEvents.RAGDOLL_REMOVED.invoker().onRagdollRemoved(removed, reason);
		}
	}

	private static void removeAllCorpses(RagdollRemovalReason reason) {
		if (corpses.isEmpty()) return;
		for (int i = corpses.size() - 1; i >= 0; i--) {
			removeCorpseAt(i, reason);
		}
	}

	public static void clearPhysicsWorld() {
		clearPhysicsWorld(RagdollRemovalReason.WORLD_CHANGED);
	}

	/**
	 * Clearing spawnedEntities lets the same entities get corpses again. Because lastWorld becomes
	 * null, a clear started outside the tick, such as the diamond clear, is followed on the next
	 * tick by another clear with WORLD_CHANGED.
	 */
	public static void clearPhysicsWorld(RagdollRemovalReason reason) {
		System.out.println("[Ragdolls] Clearing physics world and ragdolls.");
		removeAllCorpses(reason);
		spawnedEntities.clear();
		RagdollSoundManager.clear();
		lastWorld = null;
		PvpServerSupportTracker.reset();
		clientTicks = 0;
	}

	private static boolean isCreativeHolding(Player p, ItemStack stack, Item item) {
		return p != null && p.isCreative() && !stack.isEmpty() && stack.getItem() == item;
	}

	/**
	 * A squared length of at most 1e-6 (a length up to 0.001) is skipped. The same vector goes to
	 * every limb, so the whole body moves together.
	 */
	private static void applyCorpseImpulse(Ragdoll corpse, Vec3 knockback) {
		if (corpse == null || corpse.skeleton == null || knockback == null) return;
		if (knockback.lengthSqr() <= 1.0e-6) return;

		for (RagdollLimb limb : corpse.skeleton.nodeList) {
			limb.impulse((float) knockback.x, (float) knockback.y, (float) knockback.z);
		}
	}

	private static Ragdoll createCorpseForEntity(LivingEntity victim, DamageSource source, boolean hideVictim) {
		if (victim == null || !CustomCorpse.isEntityRagdolled(victim)) return null;

		// Spawned one block above the entity's feet. The corpse is added, with its sound and
		// event, before the knockback impulse is applied.
		var corpse = new Ragdoll((float) victim.getX(), (float) victim.getY() + 1, (float) victim.getZ(), victim);
		addCorpse(corpse);
		if (hideVictim) {
			victim.setInvisible(true);
		}
		applyCorpseImpulse(corpse, KnockbackUtil.getKnockback(source, victim));
		return corpse;
	}

	public static void onEntityDeath(LivingEntity victim, DamageSource source) {
		if (victim == null || !CustomCorpse.isEntityRagdolled(victim)) return;
		// Keyed by bare UUID, separate from the player: ids used by the tick loop, so repeated
		// calls for one entity do nothing until the next clear.
		if (spawnedEntities.contains(victim.getStringUUID())) return;

		spawnedEntities.add(victim.getStringUUID());
		createCorpseForEntity(victim, source, true);
	}

	public static void onExplosion(Vec3 origin, float power, float radius) {
		double explosionRadius = radius > 0 ? radius : 6.0;

		for (Ragdoll ragdoll : corpses) {
			if (ragdoll == null || ragdoll.skeleton == null) continue;

			for (RagdollLimb limb : ragdoll.skeleton.nodeList) {
				double dx = limb.x - origin.x;
				double dy = limb.y - origin.y;
				double dz = limb.z - origin.z;
				double distSq = dx * dx + dy * dy + dz * dz;
				if (distSq > explosionRadius * explosionRadius) continue;

				double dist = Math.sqrt(distSq);
				if (dist < 0.0001) dist = 0.0001;
				// Quadratic falloff: with radius 6, power 20 and a limb 3 blocks away, falloff is
				// (1 - 0.5)^2 = 0.25. That gives a force of 5 outward, plus an upward boost of
				// 2.5.
				double falloff = 1.0 - (dist / explosionRadius);
				falloff *= falloff;
				double force = power * falloff;

				dx /= dist;
				dy /= dist;
				dz /= dist;

				if (ragdoll.skeleton.isAsleep) ragdoll.skeleton.awakeRagdoll();

				float upwardBoost = 10f * (float) falloff;
				limb.impulse(
					(float) (dx * force),
					(float) (dy * force + upwardBoost),
					(float) (dz * force)
				);
			}
		}
	}

	private void onSubmitCustomGeometry(SubmitCustomGeometryEvent event) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.level == null || corpses.isEmpty()) return;

		float tickDelta = mc.getDeltaTracker().getGameTimeDeltaPartialTick(true);
		PoseStack matrices = event.getPoseStack();

		Vec3 camPos = Vec3.ZERO;
		if (event.getLevelRenderState().cameraRenderState != null && event.getLevelRenderState().cameraRenderState.pos != null) {
			camPos = event.getLevelRenderState().cameraRenderState.pos;
		}

		// Drawing from an array copy keeps the loop unaffected if corpses changes during display.
		Ragdoll[] snapshot = corpses.toArray(new Ragdoll[0]);
		for (Ragdoll corpse : snapshot) {
			if (corpse != null) {
				corpse.display(tickDelta, matrices, event.getSubmitNodeCollector(), camPos);
			}
		}
	}

	private void onClientTick(ClientTickEvent.Post event) {
		clientTicks++;
		Minecraft mc = mc();

		// A paused singleplayer game freezes all ragdoll work; on a remote server, ticks continue
		// while the menu is open.
		if (mc.isLocalServer() && mc.isPaused()) return;

		ClientLevel currentWorld = mc.level;
		if (currentWorld != lastWorld) {
			clearPhysicsWorld();
			lastWorld = currentWorld;
		}

		Player player = mc.player;

		// handle player death
		if (player != null && (player.deathTime > 0 || !player.isAlive())) {
			// The id is stored only once a corpse exists, so for an entity that is not ragdolled
			// this retries on every tick of the death animation.
			String id = "player:" + player.getStringUUID();
			if (!spawnedEntities.contains(id)) {
				var corpse = createCorpseForEntity(player, KnockbackUtil.resolveDamageSource(player), true);
				if (corpse != null) {
					spawnedEntities.add(id);
				}
			}
		} else if (player != null && player.isAlive()) {
			// Forgetting the id after respawn lets the next death produce a new corpse.
			spawnedEntities.remove("player:" + player.getStringUUID());
		}

		// update ragdolls
		for (int i = 0; i < corpses.size(); i++) {
			var corpse = corpses.get(i);
			if (corpse != null) corpse.update();
		}

		// update sounds
		var corpseSnapshot = corpses.toArray(new Ragdoll[0]);
		RagdollSoundManager.update(corpseSnapshot, currentWorld);

		RagdollSleepManager.calculateSleepForRagdolls(corpses);

		// remove despawned and out-of-world ragdolls
		var snapshot = corpses.toArray(new Ragdoll[0]);
		for (Ragdoll corpse : snapshot) {
			if (corpse == null) {
				corpses.remove(corpse);
				continue;
			}
			boolean remove = false;
			RagdollRemovalReason reason = null;
			// This check runs first, so DESPAWNED takes precedence over OUT_OF_WORLD when both
			// apply.
			if (corpse.getDistanceToPlayer() > RagdollsConfig.get().ragdollDespawnRange
					|| corpse.ticksExisted > RagdollsConfig.get().ragdollDespawnAge) {
				// remove corpse if player is too far or ragdoll is too old
				remove = true;
				reason = RagdollRemovalReason.DESPAWNED;
			}
			if (!remove && corpse.skeleton != null && !corpse.skeleton.nodeList.isEmpty()) {
				// remove corpse if it falls out of world
				var firstLimb = corpse.skeleton.nodeList.get(0);
				if (firstLimb.y < -128) {
					remove = true;
					reason = RagdollRemovalReason.OUT_OF_WORLD;
				}
			}
			if (remove) {
				corpses.remove(corpse);
				RagdollEvents.RAGDOLL_REMOVED.invoker().onRagdollRemoved(corpse, reason);
			}
		}

		// handle special abilities
		if (player != null && RagdollsConfig.get().specialAbilities) {
			ItemStack held = player.getMainHandItem();

			// There is no creative check here: only the right-click grab requires creative, and
			// this branch just keeps an existing grab alive.
			if (!held.isEmpty() && held.getItem() == Items.STICK) {
				if (grabbedNode != null) {
					if (grabbedSkeleton.isAsleep) grabbedSkeleton.awakeRagdoll();
					Vec3 eye = player.getEyePosition(1.0f);
					Vec3 look = player.getLookAngle();
					// The grab search reaches 4 blocks, but the held limb is kept 3 blocks out.
					// With the eye at (0, 65, 0) looking along +x, the limb is pinned at (3, 65,
					// 0).
					float distance = 3.0f; // distance to keep the grabbed node in front of the player
					Vec3 pin = new Vec3(
						eye.x + look.x * distance,
						eye.y + look.y * distance,
						eye.z + look.z * distance
					);
					grabbedNode.pinTo((float) pin.x, (float) pin.y, (float) pin.z);
				}
			} else if (grabbedNode != null) {
				// Switching items drops the grab; grabbedSkeleton keeps its last value until the
				// next grab overwrites it.
				grabbedNode.pinned = false;
				grabbedNode = null;
			}
		}

		// handle PvP server support
		if (RagdollsConfig.get().pvpServerSupport && mc.level != null) {
			PvpServerSupportTracker.tick(
				mc,
				clientTicks,
				spawnedEntities,
				fake -> createCorpseForEntity(fake, KnockbackUtil.resolveDamageSource(fake), false)
			);
		}
	}

	private void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
		if (event.getLevel() == null || !event.getLevel().isClientSide()) return;
		var player = event.getEntity();
		if (player == null) return;
		if (!RagdollsConfig.get().specialAbilities) return;

		var result = handleSpecialUse(player, event.getItemStack());
		if (result != InteractionResult.PASS) {
			event.setCancellationResult(result);
			event.setCanceled(true);
		}
	}

	/**
	 * Arrow, diamond and stick are tried in that order, each only for a creative player.
	 */
	private InteractionResult handleSpecialUse(Player player, ItemStack stack) {
		if (stack.isEmpty()) return InteractionResult.PASS;

		// 1. Create ragdoll from the player
		if (isCreativeHolding(player, stack, Items.ARROW)) {
			System.out.println("Debug: Create ragdoll using arrow.");
			// The player stays visible and no id is recorded, so each click adds another corpse.
			createCorpseForEntity(player, KnockbackUtil.resolveDamageSource(player), false);
			return InteractionResult.SUCCESS;
		}

		// 2. Remove all ragdolls
		if (isCreativeHolding(player, stack, Items.DIAMOND)) {
			clearPhysicsWorld(RagdollRemovalReason.MANUAL_CLEAR);
			return InteractionResult.SUCCESS;
		}

		// 3. Grab and drag a ragdoll node
		if (isCreativeHolding(player, stack, Items.STICK)) {
			Vec3 eye = player.getEyePosition(1.0f);
			Vec3 look = player.getLookAngle();
			// Candidates are limbs within 4 blocks of the point 4 blocks ahead of the eyes, which
			// is a sphere test, not a ray test.
			Vec3 rayEnd = eye.add(look.x * 4, look.y * 4, look.z * 4);
			float maxDist2 = 4.0f * 4.0f;

			if (grabbedNode != null) {
				grabbedNode.pinned = false;
				grabbedNode = null;
				return InteractionResult.SUCCESS;
			}

			RagdollLimb nearest = null;
			float bestDist2 = maxDist2;

			// Newest corpses are searched first. Once a corpse yields a limb within 0.5 blocks
			// (0.25 squared), the search stops after that corpse.
			for (int i = corpses.size() - 1; i >= 0; i--) {
				Ragdoll corpse = corpses.get(i);
				if (corpse == null || corpse.skeleton == null || corpse.skeleton.nodeList.isEmpty()) continue;

				for (RagdollLimb node : corpse.skeleton.nodeList) {
					if (node == null) continue;
					float dx = (float) (node.x - rayEnd.x);
					float dy = (float) (node.y - rayEnd.y);
					float dz = (float) (node.z - rayEnd.z);
					float dist2 = dx * dx + dy * dy + dz * dz;
					if (dist2 < bestDist2) {
						bestDist2 = dist2;
						nearest = node;
						grabbedSkeleton = corpse.skeleton;
					}
				}

				if (nearest != null && bestDist2 < 0.25f) break;
			}

			if (nearest != null) {
				grabbedNode = nearest;
				if (grabbedSkeleton.isAsleep) grabbedSkeleton.awakeRagdoll();
				// Pinning at the current position avoids a jump on grab; the next tick moves the
				// limb to the hold point.
				grabbedNode.pinTo(grabbedNode.x, grabbedNode.y, grabbedNode.z);
				return InteractionResult.SUCCESS;
			}
		}

		return InteractionResult.PASS;
	}
}
