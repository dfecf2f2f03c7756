/* Stand-in for AndEngine's AnimatedSprite (not the engine, no GL): steps through its region's tiles with frame time. */
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends Sprite {
    private final int mTileCount;
    private int mCurrentTileIndex;
    private long mFrameDurationMillis;
    private boolean mLoop;
    private boolean mAnimationRunning;
    private float mAnimationSeconds;

    public AnimatedSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
        this.mTileCount = pTiledTextureRegion.getTileCount();
    }

    public int getCurrentTileIndex() {
        return this.mCurrentTileIndex;
    }

    public void animate(long pFrameDurationEach) {
        this.animate(pFrameDurationEach, true);
    }

    public void animate(long pFrameDurationEach, boolean pLoop) {
        this.mFrameDurationMillis = pFrameDurationEach;
        this.mLoop = pLoop;
        this.mAnimationSeconds = 0;
        this.mCurrentTileIndex = 0;
        this.mAnimationRunning = true;
    }

    /**
     * Advances the tile before the update handlers and children run, whereas AndEngine's
     * AnimatedSprite runs those first and then the animation.
     */
    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        if (this.mAnimationRunning) {
            this.mAnimationSeconds += pSecondsElapsed;
            int frame = (int) (this.mAnimationSeconds * 1000 / this.mFrameDurationMillis);
            if (this.mLoop) {
                this.mCurrentTileIndex = frame % this.mTileCount;
            } else {
                this.mCurrentTileIndex = Math.min(frame, this.mTileCount - 1);
                this.mAnimationRunning = frame < this.mTileCount;
            }
        }
        super.onManagedUpdate(pSecondsElapsed);
    }
}
