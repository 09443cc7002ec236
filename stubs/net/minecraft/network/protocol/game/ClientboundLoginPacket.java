// Stand-in for the game's login packet, received on joining a world.
package net.minecraft.network.protocol.game;

public record ClientboundLoginPacket() {
}
