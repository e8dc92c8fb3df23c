/*
 * Declares width and height getters that a texture object can be cast to.
 */
package dev.calbenex.bento_gui.duck;

public interface ResourceTextureDuck {
    int getWidth();
    int getHeight();
}
