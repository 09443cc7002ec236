/*
 * Holds the mod's user settings, registered with AutoConfig and saved as JSON through the Gson
 * serializer; register must run once before get, which hands back the instance AutoConfig
 * currently holds. Top-level fields cover ragdoll ranges, lifetime and sounds, while nested
 * objects group the PvP, physics and per-mob settings under their own GUI categories as
 * collapsible sections. Code elsewhere reads values through get, and MobWhitelist.isEnabled turns
 * an entity's registry id into one of its flags.
 */
package net.melrarix.ragdolls.config;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.annotation.ConfigEntry;
import me.shedaniel.autoconfig.annotation.ConfigEntry.BoundedDiscrete;
import me.shedaniel.autoconfig.annotation.ConfigEntry.Category;
import me.shedaniel.autoconfig.annotation.ConfigEntry.Gui.Tooltip;
import me.shedaniel.autoconfig.serializer.GsonConfigSerializer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;

@Config(name = "ragdolls")
public class RagdollsConfig implements ConfigData {

    // ─── Ragdoll Options ───
    @Tooltip(count = 2)
    public float ragdollDespawnAge = 1500f;
    
    @Tooltip(count = 2)
    public int ragdollDespawnRange = 150;

    /**
     * Read by Ragdoll.display on every draw: a ragdoll whose average node position lies farther
     * than this distance from the camera entity is not drawn at all.
     */
    @Tooltip(count = 3)
    public int ragdollDisplayRange = 100;

    @Tooltip(count = 3)
    public boolean specialAbilities = true;

    // ─── PvP Server Support ───
    @Category("pvp_server_support")
    @Tooltip(count = 2)
    public boolean pvpServerSupport = false;

    @Category("pvp_server_support")
    @ConfigEntry.Gui.CollapsibleObject(startExpanded = false)
    public PvpServerSupportAdvanced pvpServerSupportAdvanced = new PvpServerSupportAdvanced();

    public static class PvpServerSupportAdvanced {
        @Tooltip(count = 3)
        @BoundedDiscrete(min = 1, max = 20)
        public int vanishConfirmTicks = 2;
    }

    // ─── Physics Properties ───
    @Category("physics")
    @ConfigEntry.Gui.CollapsibleObject(startExpanded = false)
    public PhysicsProperties physics = new PhysicsProperties();

    public static class PhysicsProperties {
        /**
         * The GUI bound keeps this negative, between -200 and -10, so the config screen cannot set
         * zero or upward gravity.
         */
        @Tooltip(count = 2)
        @BoundedDiscrete(min = -200, max = -10)
        public float gravity = -91.8f;

        @Tooltip(count = 2)
        @BoundedDiscrete(min = 0, max = 100)
        public float airDrag = 40f;

        @Tooltip(count = 2)
        @BoundedDiscrete(min = 0, max = 100)
        public float groundFriction = 450f;

        @Tooltip(count = 2)
        @BoundedDiscrete(min = 0, max = 100)
        public float bounciness = 40f;

        @Tooltip(count = 2)
        @BoundedDiscrete(min = 0, max = 100)
        public float mass = 100f;
    }

    @Category("mob_whitelist")
    @ConfigEntry.Gui.CollapsibleObject(startExpanded = false)
    public MobWhitelist mobWhitelist = new MobWhitelist();

    /**
     * One flag per listed vanilla entity type, all on by default; isEnabled is the only code here
     * that reads them, so adding a flag also needs a matching case in its switch or it has no
     * effect.
     */
    public static class MobWhitelist {
        // Humanoids
        public boolean player = true;
        public boolean zombie = true;
        public boolean drowned = true;
        public boolean husk = true;
        public boolean skeleton = true;
        public boolean stray = true;
        public boolean witherSkeleton = true;
        
        // Villagers & Illagers
        public boolean villager = true;
        public boolean wanderingTrader = true;
        public boolean zombieVillager = true;
        public boolean pillager = true;
        public boolean evoker = true;
        public boolean vindicator = true;
        public boolean witch = true;
        
        // Animals
        public boolean cow = true;
        public boolean sheep = true;
        public boolean pig = true;
        public boolean mooshroom = true;
        public boolean goat = true;
        
        // Nether, End & others
        public boolean hoglin = true;
        public boolean zoglin = true;
        public boolean piglin = true;
        public boolean piglinBrute = true;
        public boolean zombifiedPiglin = true;
        public boolean enderman = true;
        public boolean vex = true;

        /**
         * Checks if a given LivingEntity is enabled in the configuration.
         */
        public boolean isEnabled(LivingEntity entity) {
            // A null entity counts as enabled, so callers get true rather than an exception.
            if (entity == null) return true;
            Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
            // An entity type without a registry key is also treated as enabled.
            if (id == null) return true;

            // Matching uses the full namespaced id string; for example, a husk's id
            // "minecraft:husk" returns the husk flag, while ids from any other namespace never
            // match and fall to the default.
            return switch (id.toString()) {
                case "minecraft:player" -> player;
                case "minecraft:zombie" -> zombie;
                case "minecraft:drowned" -> drowned;
                case "minecraft:husk" -> husk;
                case "minecraft:skeleton" -> skeleton;
                case "minecraft:stray" -> stray;
                case "minecraft:wither_skeleton" -> witherSkeleton;
                case "minecraft:villager" -> villager;
                case "minecraft:wandering_trader" -> wanderingTrader;
                case "minecraft:zombie_villager" -> zombieVillager;
                case "minecraft:pillager" -> pillager;
                case "minecraft:evoker" -> evoker;
                case "minecraft:vindicator" -> vindicator;
                case "minecraft:witch" -> witch;
                case "minecraft:cow" -> cow;
                case "minecraft:sheep" -> sheep;
                case "minecraft:pig" -> pig;
                case "minecraft:mooshroom" -> mooshroom;
                case "minecraft:goat" -> goat;
                case "minecraft:hoglin" -> hoglin;
                case "minecraft:zoglin" -> zoglin;
                case "minecraft:piglin" -> piglin;
                case "minecraft:piglin_brute" -> piglinBrute;
                // Both id spellings read the single zombifiedPiglin flag, so either one is
                // switched off together.
                case "minecraft:zombified_piglin", "minecraft:zombie_piglin" -> zombifiedPiglin;
                case "minecraft:enderman" -> enderman;
                case "minecraft:vex" -> vex;
                // Any type not listed here, such as a creeper, is always enabled, so this works as
                // an opt-out list for known types rather than a strict whitelist.
                default -> true;
            };
        }
    }

    // ─── Ragdoll Sounds ───
    @Tooltip(count = 2)
    public boolean ragdollImpactSounds = false;

    @Tooltip(count = 2)
    public boolean ragdollDeathSounds = false;

    /**
     * Shown as a button that cycles through the RagdollSoundPreset values.
     */
    @Tooltip(count = 2)
    @ConfigEntry.Gui.EnumHandler(option = ConfigEntry.Gui.EnumHandler.EnumDisplayOption.BUTTON)
    public RagdollSoundPreset ragdollSoundPreset = RagdollSoundPreset.BODY;

    public static void register() {
        AutoConfig.register(RagdollsConfig.class, GsonConfigSerializer::new);
    }

    /**
     * Callers such as Ragdoll.display call this each time rather than keeping a copy, so they see
     * whatever instance the holder has at that moment.
     */
    public static RagdollsConfig get() {
        return AutoConfig.getConfigHolder(RagdollsConfig.class).getConfig();
    }

    public enum RagdollSoundPreset {
        BODY, FLESHY
    }
}
