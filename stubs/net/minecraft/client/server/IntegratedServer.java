/* Stand-in for the game's integrated singleplayer server (not the real game): present or not. */
package net.minecraft.client.server;

public final class IntegratedServer {
}
