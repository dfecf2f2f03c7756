/* Stand-in for AndEngine's BitmapTextureAtlas (not the engine, no GL): the images placed in one texture. */
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;
import java.util.List;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas {
    private final TextureManager mTextureManager;
    private final int mWidth;
    private final int mHeight;
    private final List<String> mTextureAtlasSources = new ArrayList<>();

    /**
     * The options are ignored in this stub, unlike AndEngine, whose texture keeps them for
     * filtering.
     */
    public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions) {
        this.mTextureManager = pTextureManager;
        this.mWidth = pWidth;
        this.mHeight = pHeight;
    }

    void addTextureAtlasSource(String pAssetPath, int pX, int pY, int pWidth, int pHeight) {
        if (pX < 0 || pY < 0 || pX + pWidth > this.mWidth || pY + pHeight > this.mHeight) {
            throw new IllegalArgumentException(pAssetPath + " does not fit the atlas at " + pX + "," + pY);
        }
        this.mTextureAtlasSources.add(pAssetPath);
    }

    public void clearTextureAtlasSources() {
        this.mTextureAtlasSources.clear();
    }

    /**
     * Only recorded here; AndEngine also uploads it to GL.
     */
    public void load() {
        this.mTextureManager.loadTexture(this);
    }

    public void unload() {
        this.mTextureManager.unloadTexture(this);
    }
}
