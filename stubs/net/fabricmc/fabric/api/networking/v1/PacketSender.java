/* Stand-in for Fabric API's packet sender (not the real Fabric API). */
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.protocol.Packet;

public interface PacketSender {
    void sendPacket(Packet packet);
}
