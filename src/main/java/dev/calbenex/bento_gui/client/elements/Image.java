/*
 * An element that shows a resource texture and keeps its height tied to the texture's aspect
 * ratio. setImage falls back to a bundled texture when the resource cannot be found, and records
 * whether that fallback is in use. When the loaded texture exposes its real size, setImage reads
 * it and reapplies the current width so that setWidth recomputes the height. Mouse clicks are
 * ignored, and keyboard focus is offered only when a tooltip is set.
 */
package dev.calbenex.bento_gui.client.elements;

import com.mojang.blaze3d.pipeline.RenderTarget;

import dev.calbenex.bento_gui.client.BentoGuiClientMain;
import dev.calbenex.bento_gui.client.util.RenderOperations;
import dev.calbenex.bento_gui.duck.ResourceTextureDuck;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ComponentPath;
import net.minecraft.client.gui.navigation.FocusNavigationEvent;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public class Image extends BentoElement {
	protected Identifier image;
	protected int textureWidth = 16;
	protected int textureHeight = 16;
	protected boolean missing = true;

	public RenderTarget framebuffer;

	protected Image() {}

	public static Image.Builder<?> builder() {
		return new Image.Builder<>();
	}

	public static class Builder<S extends Image.Builder<S>> extends BentoElement.Builder<S> {
		protected Identifier image = MISSING_TEXTURE;

		protected Builder() {
			dimensions(64, 64);

			renderOperations(RenderOperations.IMAGE_RENDER);
		}

		public S image(Identifier image) {
			this.image = image;
			return self();
		}

		protected Image prebuild(Image image) {
			image = (Image) super.prebuild(image);
			image.setImage(this.image);
			return image;
		}

		@Override
		public Image build() {
			return prebuild(new Image());
		}
	}

	private static final Identifier MISSING_TEXTURE = BentoGuiClientMain.id("textures/missing.png");

	public Identifier getImage() {
		return image;
	}

	public void setImage(Identifier image) {
		// An unchanged identifier returns early. A missing resource retries with the fallback, and
		// reference identity with that fallback is what marks the image as missing.
		if (image.equals(this.image)) {
			return;
		} else if (Minecraft.getInstance().getResourceManager().getResource(image).isEmpty()) {
			setImage(MISSING_TEXTURE);
			return;
		}

		this.image = image;
		this.missing = image == MISSING_TEXTURE;

		if (Minecraft.getInstance().getTextureManager().getTexture(image) instanceof ResourceTextureDuck resourceTexture) {
			this.textureWidth = resourceTexture.getWidth();
			this.textureHeight = resourceTexture.getHeight();
			// Update internal height based on aspect ratio
			this.setWidth(width);
		}
	}

	public boolean isImageMissing() {
		return missing;
	}

	public int getTextureWidth() {
		return textureWidth;
	}

	public int getTextureHeight() {
		return textureHeight;
	}

	@Override
	public void setWidth(int width) {
		super.setWidth(width);

		// Height is width times the texture's height-to-width ratio: width 64 on a 32x16 texture
		// gives 64*16/32 = 32. The max prevents division by zero.
		this.setHeight(width * textureHeight / Math.max(1, textureWidth));
	}

	@Override
	protected boolean isValidClickButton(int button) {
		return false;
	}

	@Override
	public @Nullable ComponentPath nextFocusPath(FocusNavigationEvent navigation) {
		return getTooltip() != null ? super.nextFocusPath(navigation) : null;
	}
}
