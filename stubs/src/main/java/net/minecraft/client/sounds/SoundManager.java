// Stand-in for Minecraft: plays nothing: each sound played is recorded as a text line until it is taken.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
    private final List<String> played = new ArrayList<>();

    public void play(SimpleSoundInstance sound) {
        played.add("sound " + sound.sound().location());
    }

    public List<String> takePlayed() {
        List<String> lines = List.copyOf(played);
        played.clear();
        return lines;
    }
}
