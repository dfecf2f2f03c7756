/* Stand-in for AndEngine's TiledTextureRegion (not the engine, no GL): a region of one or more tiles of one size. */
package org.andengine.opengl.texture.region;

public class TiledTextureRegion implements ITiledTextureRegion {
    private final float mTileWidth;
    private final float mTileHeight;
    private final int mTileCount;

    public TiledTextureRegion(float pTileWidth, float pTileHeight, int pTileCount) {
        this.mTileWidth = pTileWidth;
        this.mTileHeight = pTileHeight;
        this.mTileCount = pTileCount;
    }

    public float getWidth() {
        return this.mTileWidth;
    }

    public float getHeight() {
        return this.mTileHeight;
    }

    public int getTileCount() {
        return this.mTileCount;
    }
}
