/* Stand-in for AndEngine's ITextureRegion (not the engine, no GL): a part of a texture atlas. */
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
    float getWidth();

    float getHeight();
}
