/*
 * Stand-in game client (not the real game). It loads the mods named by fabric.mod.json, prints the
 * key mappings, then reads one command a line until "quit" or the end of input. After each command
 * it runs one client tick and prints what that brought: messages, packets and the open screen.
 * Commands: join creative|survival [server], leave, give SLOT ITEM [COUNT], inv, key LETTER,
 * click N|LABEL, type TEXT, enter, esc, scroll AMOUNT, drop PATH..., wait.
 */
package net.minecraft.client.main;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;

public final class Main {
    private final Minecraft minecraft;

    /** Starts the client with its game folder; the start's printout is the first takeOutput. */
    public Main(Path gameDirectory) {
        minecraft = new Minecraft(gameDirectory.toAbsolutePath());
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)
                .forEach(ClientModInitializer::onInitializeClient);
        minecraft.print("Key mappings:");
        for (KeyMapping mapping : KeyMappingHelper.KEY_MAPPINGS) {
            String namespace = mapping.getCategory().id().namespace();
            minecraft.print("  " + (char) ('A' + mapping.getKeyCode() - 4) + "  " + translate(namespace, mapping.getName())
                    + "  [" + translate(namespace, mapping.getCategory().key()) + "]");
        }
    }

    public static void main(String[] args) throws IOException {
        Main client = new Main(Path.of(args.length > 0 ? args[0] : "run"));
        System.out.print(client.minecraft.takeOutput());
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null && !line.trim().equals("quit"); ) {
            System.out.print(client.command(line));
            System.out.flush();
        }
    }

    /** Runs one command and one tick, and returns what they printed. */
    public String command(String line) {
        String[] words = line.trim().split(" +");
        String rest = line.trim().substring(words[0].length()).trim();
        Screen screen = minecraft.gui.screen();
        try {
            switch (words[0]) {
                case "join" -> minecraft.join(words[1].equals("creative"), !rest.endsWith("server"));
                case "leave" -> minecraft.disconnect();
                case "give" -> {
                    String item = words[2];
                    if (!item.equals("empty") && !RegistryAccess.ITEMS.contains(item)) throw new IllegalArgumentException("unknown item " + item);
                    player().getInventory().setItem(Integer.parseInt(words[1]), item.equals("empty") ? ItemStack.EMPTY
                            : new ItemStack(item, words.length > 3 ? Integer.parseInt(words[3]) : 1));
                }
                case "inv" -> {
                    for (int slot = 0; slot < 41; slot++) {
                        ItemStack stack = player().getInventory().getItem(slot);
                        if (!stack.isEmpty()) minecraft.print("slot " + slot + ": " + stack);
                    }
                }
                case "key" -> {
                    int code = 4 + Character.toUpperCase(rest.charAt(0)) - 'A';
                    for (KeyMapping mapping : KeyMappingHelper.KEY_MAPPINGS) if (mapping.getKeyCode() == code) mapping.click();
                }
                case "click" -> {
                    AbstractWidget widget = widget(screen(screen), rest);
                    if (widget instanceof EditBox) screen.setFocused(widget);
                    widget.onClick();
                }
                case "type" -> {
                    if (!(screen(screen).getFocused() instanceof EditBox box)) throw new IllegalArgumentException("no text box is focused");
                    box.setValue(rest);
                }
                case "enter" -> screen(screen).keyPressed(new KeyEvent(257));
                case "esc" -> screen(screen).keyPressed(new KeyEvent(256));
                case "scroll" -> screen(screen).mouseScrolled(screen.width / 2.0, screen.height / 2.0, 0, Double.parseDouble(rest));
                case "drop" -> screen(screen).onFilesDrop(Arrays.stream(words, 1, words.length).map(Path::of).toList());
                case "wait" -> {
                    long end = System.nanoTime() + 10_000_000_000L;
                    while (minecraft.tick() == 0 && System.nanoTime() < end) Thread.sleep(20);
                }
                default -> throw new IllegalArgumentException("unknown command " + words[0]);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            minecraft.print("error: " + e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        minecraft.tick();
        printScreen();
        return minecraft.takeOutput();
    }

    private void printScreen() {
        Screen screen = minecraft.gui.screen();
        if (screen == null) return;
        minecraft.print("screen: " + screen.getTitle().getString());
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        screen.extractRenderState(graphics, -1, -1, 0);
        graphics.drawn.forEach(text -> minecraft.print("  " + text));
        List<AbstractWidget> widgets = screen.children();
        for (int i = 0; i < widgets.size(); i++) {
            minecraft.print("  [" + (i + 1) + "] " + widgets.get(i).describe() + (widgets.get(i).active ? "" : " (inactive)"));
        }
    }

    private LocalPlayer player() {
        if (minecraft.player == null) throw new IllegalArgumentException("no player; join a world first");
        return minecraft.player;
    }

    private static Screen screen(Screen screen) {
        if (screen == null) throw new IllegalArgumentException("no screen is open");
        return screen;
    }

    /** Widget N as printed, or the first whose label is the given text. */
    private static AbstractWidget widget(Screen screen, String which) {
        List<AbstractWidget> widgets = screen.children();
        if (which.matches("\\d+")) return widgets.get(Integer.parseInt(which) - 1);
        return widgets.stream().filter(w -> w.describe().equals(which)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no widget " + which));
    }

    /**
     * Reads only the en_us file of one namespace from the classpath, whereas the game merges the
     * language files of every loaded resource pack and uses the chosen language.
     */
    private static String translate(String namespace, String key) {
        try (InputStream in = Main.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            if (in == null) return key;
            JsonObject lang = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return lang.has(key) ? lang.get(key).getAsString() : key;
        } catch (IOException e) {
            return key;
        }
    }
}
