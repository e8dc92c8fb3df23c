// Stand-in for Minecraft: an off-screen framebuffer.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
}
