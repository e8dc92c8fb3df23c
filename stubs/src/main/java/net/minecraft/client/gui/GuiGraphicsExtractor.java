// Stand-in for Minecraft: the GUI draw context. It draws nothing: every call is recorded in order as one text line,
// so a frame can be printed and read.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    /**
     * Scissor areas are only stacked and intersected; nothing recorded is clipped by them, while
     * the game hides drawing outside the area.
     */
    private final ScissorStack scissorStack = new ScissorStack();
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<String> calls = new ArrayList<>();

    public List<String> calls() {
        return calls;
    }

    private void record(Object... parts) {
        calls.add(Arrays.stream(parts).map(String::valueOf).collect(Collectors.joining(" ")));
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void enableScissor(int left, int top, int right, int bottom) {
        scissorStack.push(new ScreenRectangle(left, top, right - left, bottom - top));
    }

    public void disableScissor() {
        scissorStack.pop();
    }

    public void blitSprite(String pipeline, Identifier sprite, int x, int y, int width, int height) {
        record("sprite", sprite, x, y, width, height);
    }

    public void blit(String pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        record("blit", texture, x, y, width, height);
    }

    public void text(Font font, String text, int x, int y, int color) {
        record("text", "\"" + text + "\"", x, y, Integer.toHexString(color));
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color) {
        text(font, text.text(), x, y, color);
    }

    public void textHighlight(int left, int top, int right, int bottom, boolean invert) {
        record("highlight", left, top, right, bottom);
    }

    public void fill(int left, int top, int right, int bottom, int color) {
        record("fill", left, top, right, bottom, Integer.toHexString(color));
    }

    public GuiGraphicsExtractor textRenderer() {
        return this;
    }

    /**
     * An item is 16 px square before the pose is applied.
     */
    public void renderItem(ItemStack stack, int x, int y) {
        // Only items go through the pose; every other call is recorded with its arguments as
        // given, while in the game the pose moves every draw.
        Vector2f from = pose.transformPosition(x, y, new Vector2f());
        Vector2f to = pose.transformPosition(x + 16, y + 16, new Vector2f());
        record("item", BuiltInRegistries.ITEM.getKey(stack.item()), Math.round(from.x), Math.round(from.y), Math.round(to.x - from.x));
    }

    public void renderEntity(LivingEntity entity, int left, int top, int right, int bottom, float scale) {
        record("entity", BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()), left, top, right - left, bottom - top, scale);
    }

    public void setTooltipForNextFrame(Component text, int x, int y) {
        record("tooltip", "\"" + text.getString() + "\"", x, y);
    }

    public static class ScissorStack {
        private final Deque<ScreenRectangle> stack = new ArrayDeque<>();

        public void push(ScreenRectangle rectangle) {
            stack.push(stack.isEmpty() ? rectangle : rectangle.intersection(stack.peek()));
        }

        public void pop() {
            stack.pop();
        }
    }
}
