// Stand-in for Minecraft: a typed character.
package net.minecraft.client.input;

public record CharacterEvent(int codepoint, int modifiers) {
    /**
     * Control characters, delete and the section sign cannot be typed into chat.
     */
    public boolean isAllowedChatCharacter() {
        return codepoint >= ' ' && codepoint != 127 && codepoint != '\u00a7';
    }

    public String codepointAsString() {
        return Character.toString(codepoint);
    }
}
