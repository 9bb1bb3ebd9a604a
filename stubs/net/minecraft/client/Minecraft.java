/*
 * Stand-in for the game client (not the real game): the player, connection and integrated server
 * of a joined world, the GUI, and a task queue that each tick drains after the tick listeners and
 * the open screen's tick. What the game shows is collected as printed lines.
 */
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.nio.file.Path;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;

public class Minecraft {
    private static Minecraft instance;

    public final Path gameDirectory;
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public LocalPlayer player;
    private ClientPacketListener connection;
    private IntegratedServer singleplayerServer;
    private final Window window = new Window();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final StringBuilder output = new StringBuilder();

    public Minecraft(Path gameDirectory) {
        this.gameDirectory = gameDirectory;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public Window getWindow() {
        return window;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void schedule(Runnable task) {
        tasks.add(task);
    }

    /** Joins a world as a player in the given mode, with an integrated server or a remote one. */
    public void join(boolean creative, boolean integrated) {
        player = new LocalPlayer(this, creative);
        connection = new ClientPacketListener(this);
        singleplayerServer = integrated ? new IntegratedServer() : null;
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(connection, connection::send, this);
    }

    public void disconnect() {
        if (connection != null) ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, this);
        gui.setScreen(null);
        player = null;
        connection = null;
        singleplayerServer = null;
    }

    /** Runs one client tick and returns how many queued tasks it ran. */
    public int tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        if (gui.screen() != null) gui.screen().tick();
        int ran = 0;
        for (int queued = tasks.size(); queued > 0; queued--, ran++) tasks.poll().run();
        return ran;
    }

    public void print(String line) {
        output.append(line).append('\n');
    }

    /** Returns what was printed since the last call. */
    public String takeOutput() {
        String text = output.toString();
        output.setLength(0);
        return text;
    }
}
