/* Stand-in for the client's server connection (not the real game): packets sent are printed. */
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.protocol.Packet;

public class ClientPacketListener {
    private final Minecraft minecraft;
    private final RegistryAccess registryAccess = new RegistryAccess();

    public ClientPacketListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public void send(Packet packet) {
        minecraft.print("packet: " + packet);
    }
}
