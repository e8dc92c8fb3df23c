/*
 * An element that displays an item or entity-type model and builds its tooltip from it through a
 * supplied function. setModel and setToTooltip both rebuild the tooltip, but only once both the
 * function and a model are present. The tooltip in turn decides whether the element can take
 * keyboard focus. No mouse button counts as a valid click. The ofItem and ofEntity builders preset
 * size, tooltip and renderer, and ofEntity keeps the default 80x80 dimensions.
 */
package dev.calbenex.bento_gui.client.elements;

import dev.calbenex.bento_gui.client.util.RenderOperations;

import java.util.function.Function;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.ComponentPath;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.navigation.FocusNavigationEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public class ModelRenderer<T> extends BentoElement {
	protected T model;
	protected int size;

	protected Function<ModelRenderer<T>, Component> toTooltip;

	protected ModelRenderer() {}

	public static <T> ModelRenderer.Builder<?, T> builder() {
		return new ModelRenderer.Builder<>();
	}

	/**
	 * Preset for items: 32x32 dimensions, size 32, and a tooltip with the item's name taken from
	 * its default stack.
	 */
	public static ModelRenderer.Builder<?, Item> ofItem() {
		return ModelRenderer.<Item>builder()
			.dimensions(32, 32)
			.size(32)
			.toTooltip((self) -> self.getModel().getName(self.model.getDefaultInstance()))
			.renderOperations(RenderOperations.ITEM_RENDER);
	}

	public static ModelRenderer.Builder<?, EntityType<?>> ofEntity() {
		return ModelRenderer.<EntityType<?>>builder()
			.size(32)
			.toTooltip((self) -> self.getModel().getDescription())
			.renderOperations(RenderOperations.ENTITY_RENDER);
	}

	public static class Builder<S extends ModelRenderer.Builder<S, T>, T> extends BentoElement.Builder<S> {
		protected T model;
		protected int size = 1;

		protected Function<ModelRenderer<T>, Component> toTooltip;

		protected Builder() {
			dimensions(80, 80);
		}

		public S model(T model) {
			this.model = model;
			return self();
		}

		public S size(int size) {
			this.size = size;
			return self();
		}

		public S toTooltip(Function<ModelRenderer<T>, Component> toTooltip) {
			this.toTooltip = toTooltip;
			return self();
		}

		protected ModelRenderer<T> prebuild(ModelRenderer<T> modelRenderer) {
			modelRenderer = (ModelRenderer<T>) super.prebuild(modelRenderer);
			// The model is set while the element's own tooltip function is still unset, so the
			// tooltip is first created by the setToTooltip call below.
			modelRenderer.setModel(model);
			modelRenderer.setSize(size);
			modelRenderer.setToTooltip(toTooltip);
			return modelRenderer;
		}

		@Override
		public ModelRenderer<T> build() {
			return prebuild(new ModelRenderer<T>());
		}
	}

	public T getModel() {
		return model;
	}

	public void setModel(T model) {
		this.model = model;
		updateTooltip();
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setToTooltip(Function<ModelRenderer<T>, Component> toTooltip) {
		this.toTooltip = toTooltip;
		updateTooltip();
	}

	protected void updateTooltip() {
		// Setting the model or the function to null leaves any earlier tooltip in place.
		if (toTooltip != null && model != null) {
			setTooltip(Tooltip.create(toTooltip.apply(this)));
		}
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
