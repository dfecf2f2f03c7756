/* Stand-in for AndEngine's TextureOptions (not the engine, no GL): the filtering a texture asks for. */
package org.andengine.opengl.texture;

public class TextureOptions {
    public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
