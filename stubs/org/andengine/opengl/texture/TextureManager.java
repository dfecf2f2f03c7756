/* Stand-in for AndEngine's TextureManager (not the engine, no GL): keeps the textures that are loaded. */
package org.andengine.opengl.texture;

import java.util.HashSet;
import java.util.Set;

public class TextureManager {
    private final Set<Object> mTexturesLoaded = new HashSet<>();

    public void loadTexture(Object pTexture) {
        this.mTexturesLoaded.add(pTexture);
    }

    public void unloadTexture(Object pTexture) {
        this.mTexturesLoaded.remove(pTexture);
    }
}
