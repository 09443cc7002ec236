/*
 * Simulates one point mass by Verlet integration: velocity is never stored, only implied by the
 * gap between the current and previous positions. Each step, update adds gravity, buoyancy, air
 * drag and ground friction and advances the position. solveConstraints then has this limb's joints
 * correct positions, and collide sweeps the move since the previous position against entities and
 * blocks. collide rewrites the previous position so that it encodes the post-contact velocity.
 * Pinning, impulses and resetMotion also work by editing the previous position.
 */
package net.melrarix.ragdolls.ragdoll.physics;

import java.util.ArrayList;
import java.util.List;

import net.melrarix.ragdolls.config.RagdollsConfig;
import net.melrarix.ragdolls.util.RagdollUtilities;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;

public class RagdollLimb {
    /**
     * Shared by every limb and overwritten from the config on each unpinned update, so a value set
     * directly lasts only until then.
     */
    public static float gravity = -85f;
    /**
     * When false, collide returns before touching the limb, so limbs pass through blocks and
     * entities.
     */
    public static boolean COLLIDE = true;
    
    public float x, y, z;
    /**
     * Previous position; x minus lastX is the velocity per step, so any write here changes speed.
     */
    public float lastX, lastY, lastZ;
    /**
     * Acceleration summed by applyForce over one step, used once by update and then zeroed.
     */
    public float accX, accY, accZ;

    /**
     * Set by collide and read by the next update to decide whether ground friction applies.
     */
    public boolean onGround = false;
    public boolean wasInFluid = false;
    public float mass = 1f;
    public float damping = 0.4f;
    public boolean pinned = false;
    public float pinX, pinY, pinZ;
    public List<RagdollJoint> links = new ArrayList<>();

    /**
     * Horizontal speed per step below which a grounded limb is stopped outright.
     */
    private static final float GROUND_STATIC_SPEED = 0.004f;
    /**
     * Minimum speed into a surface for a bounce; slower contacts are handled as resting contact.
     */
    private static final float BOUNCE_MIN_IMPACT_SPEED = 0.1f;
    private static final float BOUNCE_MAX_AXIS_SPEED = 0.9f;
    private static final float BOUNCE_TANGENTIAL_DAMPING = 0.16f;
    /**
     * Impact speeds across which the spin kick ramps from nothing to full strength.
     */
    private static final float BOUNCE_SPIN_START_SPEED = 0.3f;
    private static final float BOUNCE_SPIN_FULL_SPEED = 1.55f;
    private static final float BOUNCE_SPIN_KICK_SCALE = 0.34f;
    private static final float BOUNCE_SPIN_KICK_MAX = 0.5f;

    public RagdollLimb(float argMass, float argX, float argY, float argZ) {
        this.x = argX; this.y = argY; this.z = argZ;
        // initialize Verlet prev = current (zero initial velocity), clear accumulated acceleration
        this.lastX = this.x; this.lastY = this.y; this.lastZ = this.z;
        this.accX = 0f; this.accY = 0f; this.accZ = 0f;
        // Non-positive masses fall back to 1, so the divisions in applyForce and impulse stay
        // finite.
        this.mass = (argMass > 0f) ? argMass : 1f;
    }

    public void resetMotion() {
        lastX = x; lastY = y; lastZ = z; accX = 0f; accY = 0f; accZ = 0f;
    }

    public void unpin() {
        if(!pinned) return;
        pinned = false;
        // clear accumulated forces and match previous position so velocity becomes zero
        resetMotion();
        onGround = false;
    }

    public void update(float timeStep) {
        if(pinned) {
            // Position is applied and prevPos synchronized in solveConstraints() so constraints converge.
            resetMotion();
            return;
        }

        RagdollsConfig.PhysicsProperties physics = RagdollsConfig.get().physics;

        // Apply gravity as a force scaled by mass
        gravity = physics.gravity;
        // applyForce divides by mass again, so the resulting acceleration equals gravity and every
        // limb falls alike.
        applyForce(0, mass * gravity, 0);
        RagdollUtilities.applyBuoyancy(this);

        // Velocity in distance per step, recovered from the two stored positions.
        float velX = x - lastX;
        float velY = y - lastY;
        float velZ = z - lastZ;

        // Guard against NaN/Infinite velocities causing runaway forces
        if(!Float.isFinite(velX) || !Float.isFinite(velY) || !Float.isFinite(velZ)) {
            resetMotion();
            return;
        }

        // Apply simple air drag based on configured percent as an exponential decay.
        float linearDamping = Math.max(0f, physics.airDrag / 100.0F);
        // Example: airDrag 50 with a step of 0.05 gives exp(-0.025) ≈ 0.975, removing about 2.5%
        // of velocity per step; negative config values clamp to zero, so drag never speeds a limb
        // up.
        float airFactor = (float)Math.exp(-linearDamping * timeStep);
        velX *= airFactor; velY *= airFactor; velZ *= airFactor;

        if(onGround) {
            ClientLevel world = Minecraft.getInstance().level;
            float frictionMod = 1.0f;
            if(world != null) {
                RagdollUtilities.SurfaceProps props = RagdollUtilities.sampleSurfaceProps(world, x, y, z);
                frictionMod = props.friction;
            }
            float frictionPct = physics.groundFriction;
            float groundRateMultiplier = 4.5f;
            // Only horizontal velocity is damped. Example: groundFriction 100, surface friction 1
            // and a step of 0.05 give exp(-0.225) ≈ 0.80.
            float groundFactor = (float)Math.exp(-(frictionPct / 100.0f) * groundRateMultiplier * frictionMod * timeStep);
            velX *= groundFactor;
            velZ *= groundFactor;
            float velHorizSq = velX * velX + velZ * velZ;
            float stopSpeed = GROUND_STATIC_SPEED;
            // Low-friction surfaces lower the stopping threshold so a sliding limb keeps moving
            // longer; values at or above 1 leave the base threshold unchanged.
            if(frictionMod < 1.0f) {
                stopSpeed *= frictionMod;
            }
            if(velHorizSq < stopSpeed * stopSpeed) {
                velX = 0f;
                velZ = 0f;
            }
        }

        float deltaTimeSq = timeStep * timeStep;
        // The new position is the current one plus the per-step velocity plus 0.5·a·dt², which
        // turns acceleration into a displacement for this step.
        float x0 = (float)(x + velX + 0.5 * accX * deltaTimeSq);
        float y0 = (float)(y + velY + 0.5 * accY * deltaTimeSq);
        float z0 = (float)(z + velZ + 0.5 * accZ * deltaTimeSq);

        // The current position becomes the previous one before the move, so the next step reads
        // this step's displacement as velocity.
        lastX = x; lastY = y; lastZ = z;
        x = x0; y = y0; z = z0;
        // Safety: ensure we didn't become non-finite
        if(!Float.isFinite(x) || !Float.isFinite(y) || !Float.isFinite(z)) {
            System.out.println("[RAGDOLL] nonfinite position detected, resetting limb"); // prevent NaNs from spiralling
            resetMotion();
        }

        // Clearing here means any force must be applied again every step before update.
        accX = accY = accZ = 0f;
    }

    public void solveConstraints() {
        for(int i=0; i < links.size(); i++) {
            RagdollJoint currentLink = links.get(i);
            currentLink.solve();
        }
        // Joints are solved first, so any move a joint gives a pinned limb is overwritten by the
        // pin.
        if(pinned) {
            // Apply pin position and keep prevPos in sync so the limb's velocity is zero
            // This lets constraints converge toward the pinned location.
            x = pinX; y = pinY; z = pinZ;
            lastX = x; lastY = y; lastZ = z;
        }
    }

    public void collide() {
        if(pinned) return; // pinned limbs bypass collision
        ClientLevel world = Minecraft.getInstance().level;
        if(world == null || !COLLIDE) return;
        RagdollsConfig.PhysicsProperties physics = RagdollsConfig.get().physics;

        // The whole displacement since the previous position is swept, including corrections made
        // by joints, not only the integrated velocity.
        double dx = x - lastX;
        double dy = y - lastY;
        double dz = z - lastZ;
        if(!Double.isFinite(dx) || !Double.isFinite(dy) || !Double.isFinite(dz)) return;

        x = lastX;
        y = lastY;
        z = lastZ;

        AABB bbox = getBoundingBox();

        // Entity pushback is added before the sweep, so block collisions still limit how far an
        // entity can push the limb.
        Vec3 sep = RagdollUtilities.getEntityCollisionPushback(world, bbox, 0.07f);
        dx += sep.x;
        dy += sep.y;
        dz += sep.z;

        // Shapes.collide returns the axis displacement shortened to stop at the first block shape,
        // so ax equals dx when nothing is hit.
        double ax = Shapes.collide(Direction.Axis.X, bbox, world.getBlockCollisions(null, bbox.expandTowards(dx, 0.0, 0.0)), dx);
        if(ax != 0.0F) {
            x += (float)ax;
            bbox = bbox.move(ax, 0.0, 0.0);
        }

        double ay = Shapes.collide(Direction.Axis.Y, bbox, world.getBlockCollisions(null, bbox.expandTowards(0.0, dy, 0.0)), dy);
        if(ay != 0.0F) {
            y += (float)ay;
            bbox = bbox.move(0.0, ay, 0.0);
        }

        boolean hitY = ay != dy;
        this.onGround = dy < 0.0 && hitY;

        double az = Shapes.collide(Direction.Axis.Z, bbox, world.getBlockCollisions(null, bbox.expandTowards(0.0, 0.0, dz)), dz);
        if(az != 0.0F) {
            z += (float)az;
            bbox = bbox.move(0.0, 0.0, az);
        }

        // An axis counts as hit when its clipped move differs from the requested one.
        boolean hitX = ax != dx;
        boolean hitYneg = dy < 0.0 && hitY;
        boolean hitZ = az != dz;

        float newVx = (float)ax;
        float newVy = (float)ay;
        float newVz = (float)az;
        boolean bounced = false;

        float normalX = 0.0F;
        float normalY = 0.0F;
        float normalZ = 0.0F;
        // Each hit axis contributes a unit component facing against the motion. Hitting a floor
        // and a wall together gives a diagonal normal such as (-0.707, 0.707, 0) after
        // normalising.
        if(hitX) normalX = -(float)Math.signum(dx);
        if(hitY) normalY = -(float)Math.signum(dy);
        if(hitZ) normalZ = -(float)Math.signum(dz);

        float nLenSq = normalX * normalX + normalY * normalY + normalZ * normalZ;
        if(nLenSq > 0.0F) {
            float nInv = (float)(1.0 / Math.sqrt(nLenSq));
            normalX *= nInv;
            normalY *= nInv;
            normalZ *= nInv;

            // This uses the unclipped displacement, so impactSpeed is the speed toward the surface
            // before contact.
            float velDotNormal = (float)(dx * normalX + dy * normalY + dz * normalZ);
            float impactSpeed = -velDotNormal;

            float restitution = physics.bounciness / 100.0F;
            // Surface restitution scales only downward ground hits; walls and ceilings use the
            // config value alone.
            if(hitYneg && world != null) {
                RagdollUtilities.SurfaceProps groundProps = RagdollUtilities.sampleSurfaceProps(world, x, y, z);
                restitution *= groundProps.restitution;
            }

            if(impactSpeed >= BOUNCE_MIN_IMPACT_SPEED) {
                // Reflect with damping along the collision normal.
                float reflectedX = (float)(dx - (1.0f + restitution) * velDotNormal * normalX);
                float reflectedY = (float)(dy - (1.0f + restitution) * velDotNormal * normalY);
                float reflectedZ = (float)(dz - (1.0f + restitution) * velDotNormal * normalZ);

                // Limit peak rebound speed expressed in displacement-per-tick units.
                float reflectedNormal = reflectedX * normalX + reflectedY * normalY + reflectedZ * normalZ;
                // Caps the outgoing normal speed at 0.9 by scaling the whole reflected vector, so
                // the tangential part below shrinks with it.
                if(reflectedNormal > BOUNCE_MAX_AXIS_SPEED) {
                    float normalScale = BOUNCE_MAX_AXIS_SPEED / reflectedNormal;
                    reflectedX *= normalScale;
                    reflectedY *= normalScale;
                    reflectedZ *= normalScale;
                    reflectedNormal = BOUNCE_MAX_AXIS_SPEED;
                }

                // Tangential part of the reflected velocity.
                float tangentReflectedX = reflectedX - normalX * reflectedNormal;
                float tangentReflectedY = reflectedY - normalY * reflectedNormal;
                float tangentReflectedZ = reflectedZ - normalZ * reflectedNormal;

                // Damp the tangential part on impact.
                float tangentDamping = 1.0F - BOUNCE_TANGENTIAL_DAMPING;

                // Recombines the capped normal part with 84% of the tangential part.
                newVx = normalX * reflectedNormal + tangentReflectedX * tangentDamping;
                newVy = normalY * reflectedNormal + tangentReflectedY * tangentDamping;
                newVz = normalZ * reflectedNormal + tangentReflectedZ * tangentDamping;

                // Spin kick on hard impacts, ramping in between the start and full speeds.
                float spinBand = BOUNCE_SPIN_FULL_SPEED - BOUNCE_SPIN_START_SPEED;
                if(spinBand > 0.0f) {
                    // Example: impactSpeed 0.5 gives spinT = 0.2/1.25 = 0.16 and a magnitude of
                    // min(0.5, 0.17)·0.16 ≈ 0.027.
                    float spinT = (impactSpeed - BOUNCE_SPIN_START_SPEED) / spinBand;
                    if(spinT > 0.0f) {
                        spinT = Math.min(spinT, 1.0f);
                        float tangentialLenSq = tangentReflectedX * tangentReflectedX + tangentReflectedY * tangentReflectedY + tangentReflectedZ * tangentReflectedZ;
                        // A purely normal rebound has no slide direction, so no spin is added.
                        if(tangentialLenSq > 1.0E-6F) {
                            float tangentInvLen = (float)(1.0 / Math.sqrt(tangentialLenSq));
                            float tx = tangentReflectedX * tangentInvLen;
                            float ty = tangentReflectedY * tangentInvLen;
                            float tz = tangentReflectedZ * tangentInvLen;

                            // Spin axis = n x t
                            float spinAxisX = normalY * tz - normalZ * ty;
                            float spinAxisY = normalZ * tx - normalX * tz;
                            float spinAxisZ = normalX * ty - normalY * tx;

                            // Deterministic sign from position.
                            float signNoise = (float)Math.sin(x * 12.9898 + y * 78.233 + z * 37.719);
                            float spinSign = signNoise >= 0.0f ? 1.0f : -1.0f;

                            float spinMagnitude = Math.min(BOUNCE_SPIN_KICK_MAX, impactSpeed * BOUNCE_SPIN_KICK_SCALE) * spinT;
                            newVx += spinAxisX * spinMagnitude * spinSign;
                            newVy += spinAxisY * spinMagnitude * spinSign;
                            newVz += spinAxisZ * spinMagnitude * spinSign;
                        }
                    }
                }

                bounced = true;
            } else {
                // Resting contact: zero anti-normal component to stop vibration.
                float antiNormal = newVx * normalX + newVy * normalY + newVz * normalZ;
                newVx -= antiNormal * normalX;
                newVy -= antiNormal * normalY;
                newVz -= antiNormal * normalZ;
            }
        }

        // Setting previous = current - velocity stores the post-collision velocity for the next
        // update to read.
        lastX = x - newVx;
        lastY = y - newVy;
        lastZ = z - newVz;

        // A non-bouncing floor hit keeps onGround and an upward bounce clears it. A downward-hit
        // bounce whose vertical speed is not positive keeps the value set earlier.
        if(hitYneg && !bounced) {
            onGround = true;
        } else if(bounced && newVy > 0.0f) {
            // An upward bounce leaves the ground.
            onGround = false;
        }
    }

    /**
     * The joint is stored only in this limb's list, so only this limb's solveConstraints solves
     * it; P gets no reference to it here.
     */
    public RagdollJoint attachTo(RagdollLimb P, float restingDist, float stiff) {
        RagdollJoint lnk = new RagdollJoint(this, P, restingDist, stiff);
        links.add(lnk);
        return lnk;
    }

    public boolean isStationary() {
        // consider "stationary" when movement this frame is small (epsilon)
        float eps = 1e-6f;
        float dx = x - lastX, dy = y - lastY, dz = z - lastZ;
        // A threshold of 1e-6 on the squared displacement means under 0.001 units per step.
        return dx*dx + dy*dy + dz*dz < eps;
    }

    public void removeLink(RagdollJoint lnk) {
        links.remove(lnk);
    }

    public void applyForce(float fX, float fY, float fZ) {
        if(mass <= 0) return;
        // The result adds to acceleration only for the next update, which then clears it.
        accX += fX / mass;
        accY += fY / mass;
        accZ += fZ / mass;
    }

    public float getVelocitySq() {
        float dx = x - lastX, dy = y - lastY, dz = z - lastZ;
        return dx*dx+dy*dy+dz*dz;
    }

    // Apply an instantaneous linear impulse (direction scaled by 1/mass)
    public void impulse(float ix, float iy, float iz) {
        if(mass <= 0) return;
        // Example: impulse (0, 2, 0) on mass 2 lowers lastY by 1, so the next update sees an extra
        // upward velocity of 1 unit per step.
        float vx = ix / mass;
        float vy = iy / mass;
        float vz = iz / mass;
        lastX -= vx;
        lastY -= vy;
        lastZ -= vz;
    }

    // Pin this limb so it will be forced to target the given point each frame.
    public void pinTo(float pX, float pY, float pZ) {
        // The limb is not moved here; solveConstraints snaps it to the pin target.
        this.pinned = true;
        this.pinX = pX; this.pinY = pY; this.pinZ = pZ;
        // remove any accumulated velocity so the limb does not fling
        resetMotion();
    }

    /**
     * A cube of side 0.2 centred on the current position; collide builds it after rewinding, so
     * the sweep starts from the previous position.
     */
    public AABB getBoundingBox() {
        float radius = 0.1f;
        return new AABB(this.x - radius, this.y - radius, this.z - radius,
                        this.x + radius, this.y + radius, this.z + radius);
    }

    /**
     * Interpolates from the previous to the current position: partialTicks 0 gives the previous
     * position and 1 gives the current one.
     */
    public float getRenderX(float partialTicks) { return lastX + (x - lastX) * partialTicks; }
    public float getRenderY(float partialTicks) { return lastY + (y - lastY) * partialTicks; }
    public float getRenderZ(float partialTicks) { return lastZ + (z - lastZ) * partialTicks; }
}
