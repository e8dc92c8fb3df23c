// Stand-in for Minecraft: the game. Creating it starts the mods (through the Fabric Loader
// stand-in); main runs the current screen on the window events read from standard input, one a
// line, and prints what each one records: draw calls, tooltips, sounds and narration (see README).
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.FabricLoaderAgent;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * One instance holds the window, the managers and the current screen; handle turns each text event
 * into a call on the screen, keeps the mouse position between events and adds the sounds played,
 * an input path the game itself does not have.
 */
public class Minecraft {
    private static final Map<String, Integer> KEYS = Map.ofEntries(
            Map.entry("TAB", GLFW.GLFW_KEY_TAB), Map.entry("ENTER", GLFW.GLFW_KEY_ENTER),
            Map.entry("SPACE", GLFW.GLFW_KEY_SPACE), Map.entry("BACKSPACE", GLFW.GLFW_KEY_BACKSPACE),
            Map.entry("DELETE", GLFW.GLFW_KEY_DELETE), Map.entry("LEFT", GLFW.GLFW_KEY_LEFT),
            Map.entry("RIGHT", GLFW.GLFW_KEY_RIGHT), Map.entry("UP", GLFW.GLFW_KEY_UP),
            Map.entry("DOWN", GLFW.GLFW_KEY_DOWN), Map.entry("HOME", GLFW.GLFW_KEY_HOME),
            Map.entry("END", GLFW.GLFW_KEY_END), Map.entry("LEFT_SHIFT", GLFW.GLFW_KEY_LEFT_SHIFT));
    private static Minecraft instance;

    public final Font font = new Font();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    public @Nullable Level level;
    public @Nullable Screen screen;
    private final Window window = new Window(854, 480, 2);
    private final SoundManager soundManager = new SoundManager();
    private final ResourceManager resourceManager = new ResourceManager();
    private final TextureManager textureManager = new TextureManager(resourceManager);
    private InputType lastInputType = InputType.NONE;
    private double mouseX;
    private double mouseY;

    private Minecraft() {
        instance = this;
        FabricLoaderAgent.startClient();
    }

    public static Minecraft getInstance() {
        // Unlike the game, whose instance exists once startup has built it, a call made before
        // then builds the instance here, which also starts the mods.
        return instance != null ? instance : new Minecraft();
    }

    public static void main(String[] args) throws IOException {
        Minecraft minecraft = getInstance();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) minecraft.handle(line).forEach(System.out::println);
        }
    }

    /**
     * Runs one window event on the current screen and gives the lines it records.
     */
    public List<String> handle(String event) {
        List<String> out = new ArrayList<>();
        String[] words = event.trim().split("\\s+");
        switch (words[0]) {
            case "render" -> {
                moveMouse(words);
                GuiGraphicsExtractor context = new GuiGraphicsExtractor();
                screen.extractRenderState(context, (int) mouseX, (int) mouseY, 1);
                out.addAll(context.calls());
            }
            case "press" -> {
                moveMouse(words);
                lastInputType = InputType.MOUSE;
                screen.mouseClicked(mouseEvent(words), false);
            }
            case "release" -> {
                moveMouse(words);
                screen.mouseReleased(mouseEvent(words));
            }
            case "drag" -> {
                double fromX = mouseX;
                double fromY = mouseY;
                moveMouse(words);
                screen.mouseDragged(mouseEvent(words), mouseX - fromX, mouseY - fromY);
            }
            case "wheel" -> {
                moveMouse(words);
                screen.mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(words[3]));
            }
            case "key" -> {
                int key = key(words[1]);
                window.keysDown.add(key);
                if (key == GLFW.GLFW_KEY_TAB) lastInputType = InputType.KEYBOARD_TAB;
                if (key >= GLFW.GLFW_KEY_RIGHT && key <= GLFW.GLFW_KEY_UP) lastInputType = InputType.KEYBOARD_ARROW;
                List<String> modifiers = List.of(words).subList(2, words.length);
                // The scancode is always 0 and Shift and Control are the only modifiers, where the
                // game passes what GLFW reports.
                screen.keyPressed(new KeyEvent(key, 0, (modifiers.contains("shift") ? GLFW.GLFW_MOD_SHIFT : 0)
                        | (modifiers.contains("ctrl") ? GLFW.GLFW_MOD_CONTROL : 0)));
            }
            case "keyup" -> window.keysDown.remove(key(words[1]));
            case "type" -> event.stripLeading().substring(4).stripLeading().codePoints()
                    .forEach(codepoint -> screen.charTyped(new CharacterEvent(codepoint, 0)));
            case "level" -> level = words[1].equals("load") ? new Level() : null;
            case "narrate" -> screen.updateNarratedWidget(text -> out.add("narrate \"" + text.getString() + "\""));
            default -> throw new IllegalArgumentException("Unknown event: " + event);
        }
        out.addAll(soundManager.takePlayed());
        return out;
    }

    private void moveMouse(String[] words) {
        mouseX = Double.parseDouble(words[1]);
        mouseY = Double.parseDouble(words[2]);
    }

    private MouseButtonEvent mouseEvent(String[] words) {
        return new MouseButtonEvent(mouseX, mouseY, words.length > 3 ? Integer.parseInt(words[3]) : GLFW.GLFW_MOUSE_BUTTON_1);
    }

    /**
     * A GLFW key code, a key name from KEYS, or a letter or digit.
     */
    private static int key(String name) {
        if (KEYS.containsKey(name)) return KEYS.get(name);
        return name.length() == 1 ? Character.toUpperCase(name.charAt(0)) : Integer.parseInt(name);
    }

    public void setScreen(@Nullable Screen screen) {
        // Unlike the game, the old screen gets no removed call, and a null screen stays null
        // instead of falling back to the title screen when no level is loaded.
        this.screen = screen;
        if (screen != null) screen.init(this);
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public InputType getLastInputType() {
        return lastInputType;
    }
}
