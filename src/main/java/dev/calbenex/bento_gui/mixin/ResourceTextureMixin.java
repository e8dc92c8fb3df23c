package dev.calbenex.bento_gui.mixin;

import dev.calbenex.bento_gui.duck.ResourceTextureDuck;

import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.SimpleTexture;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Gives the size of the texture a SimpleTexture loaded, read from its GPU texture.
 */
@Mixin(SimpleTexture.class)
public abstract class ResourceTextureMixin extends AbstractTexture implements ResourceTextureDuck {
    @Override
    public int getWidth() {
        return getTexture().getWidth(0);
    }

    @Override
    public int getHeight() {
        return getTexture().getHeight(0);
    }
}
