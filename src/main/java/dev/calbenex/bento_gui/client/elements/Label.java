/*
 * A non-interactive text element that plays no click sound and joins focus navigation only when it
 * has a tooltip, so that keyboard users can still reach the tooltip text. ofSliding starts a
 * builder whose render operations are replaced by the sliding text renderer.
 */
package dev.calbenex.bento_gui.client.elements;

import dev.calbenex.bento_gui.client.util.RenderOperations;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.ComponentPath;
import net.minecraft.client.gui.navigation.FocusNavigationEvent;
import net.minecraft.client.sounds.SoundManager;

import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public class Label extends TextElement {
	protected Label() {}

	public static Label.Builder<?> builder() {
		return new Label.Builder<>();
	}

	public static Label.Builder<?> ofSliding() {
		return builder().renderOperations(RenderOperations.SLIDING_TEXT_RENDER);
	}

	public static class Builder<S extends Label.Builder<S>> extends TextElement.Builder<S> {
		protected Builder() {

		}

		@Override
		public Label build() {
			// Reuses the inherited prebuild, since labels add no state of their own.
			return (Label) super.prebuild(new Label());
		}
	}

	@Override
	public void playDownSound(SoundManager soundManager) {}

	@Override
	public @Nullable ComponentPath nextFocusPath(FocusNavigationEvent navigation) {
		return getTooltip() != null ? super.nextFocusPath(navigation) : null;
	}
}
