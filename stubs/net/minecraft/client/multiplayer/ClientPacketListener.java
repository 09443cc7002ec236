// Stand-in for the game's ClientPacketListener, the client's handler of server packets, which the
// mixins hook.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;

public class ClientPacketListener {
    public ClientLevel getLevel() {
        return Minecraft.getInstance().level;
    }
}
