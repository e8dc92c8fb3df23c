/*
 * Tests that Image derives its size from its texture and falls back to a missing-texture image,
 * and that ModelRenderer takes its tooltip from the model and draws entities only while a level is
 * loaded. Elements are stacked by Gui.open 5 pixels apart, so the second element starts 5 pixels
 * below the first one's height.
 */
package dev.calbenex.bento_gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.calbenex.bento_gui.client.BentoGuiClientMain;
import dev.calbenex.bento_gui.client.elements.Image;
import dev.calbenex.bento_gui.client.elements.ModelRenderer;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;

import org.junit.jupiter.api.Test;

class ImageAndModelTest {
	@Test
	void image() {
		// Only the width is given; a height of 32 comes from the texture's 2:1 shape.
		Image wide = Image.builder().image(BentoGuiClientMain.id("textures/wide.png")).width(64).build();
		// The texture does not exist, so the missing-texture image is drawn at 64 x 64, at y 32 +
		// 5 = 37.
		Image unknown = Image.builder().image(BentoGuiClientMain.id("textures/nothing.png")).build();
		Gui.open(wide, unknown);
		assertEquals(List.of(64, 32), List.of(wide.getWidth(), wide.getHeight()));
		assertFalse(wide.isImageMissing());
		assertTrue(unknown.isImageMissing());
		assertEquals(List.of("blit bento_gui:textures/wide.png 0 0 64 32", "blit bento_gui:textures/missing.png 0 37 64 64"),
				Gui.run("render 300 200"));

		// Changing the width rescales the height, keeping the 2:1 shape: 20 gives 10.
		wide.setWidth(20);
		assertEquals(10, wide.getHeight());
	}

	@Test
	void modelRenderer() {
		ModelRenderer<?> item = ModelRenderer.ofItem().model(BuiltInRegistries.ITEM.getOptional(Identifier.withDefaultNamespace("diamond")).orElseThrow()).build();
		ModelRenderer<?> pig = ModelRenderer.ofEntity().model(entityType("pig")).build();
		ModelRenderer<?> arrow = ModelRenderer.ofEntity().model(entityType("arrow")).build();
		Gui.open(item, pig, arrow);
		// The tooltips take the item and entity names; the arrow's tooltip is not checked.
		assertEquals(List.of("Diamond", "Pig"), List.of(item.getTooltip().message().getString(), pig.getTooltip().message().getString()));

		// With no level loaded, only the item is drawn; both entities are skipped.
		assertEquals(List.of("item minecraft:diamond 0 0 32"), Gui.run("render 300 200"));
		// Once a level is loaded, the pig is drawn at y 37, below the 32-pixel item. The arrow
		// still adds no line.
		assertEquals(List.of("item minecraft:diamond 0 0 32", "entity minecraft:pig 0 37 80 80 32.0"), Gui.run("level load", "render 300 200"));
		// Unloading the level leaves the other tests without one.
		Gui.run("level unload");
	}

	private static EntityType<?> entityType(String name) {
		// orElseThrow fails the test if the registry has no entity type by that name.
		return BuiltInRegistries.ENTITY_TYPE.getOptional(Identifier.withDefaultNamespace(name)).orElseThrow();
	}
}
