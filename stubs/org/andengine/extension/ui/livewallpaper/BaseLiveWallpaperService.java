/*
 * Stand-in for AndEngine's live-wallpaper extension (not the engine, no GL, no renderer): it builds the
 * Engine, creates the game on the first surface, hands the system's calls on to the game, and runs the
 * frames on the main looper: update by the elapsed SystemClock time, then draw.
 */
package org.andengine.extension.ui.livewallpaper;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

public abstract class BaseLiveWallpaperService extends WallpaperService implements IGameInterface {
    private static final long FRAME_MILLIS = 16;

    private org.andengine.engine.Engine mEngine;
    private final TextureManager mTextureManager = new TextureManager();
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mGamePaused = true;
    private long mLastFrameMillis;
    /**
     * Frames run on the main looper, each posted 16 ms after the last ran, whereas AndEngine's
     * live wallpaper draws them on its GL render thread.
     */
    private final Runnable mFrame = new Runnable() {
        public void run() {
            long now = SystemClock.uptimeMillis();
            mEngine.onUpdate((now - mLastFrameMillis) / 1000.0F);
            mLastFrameMillis = now;
            mHandler.postDelayed(this, FRAME_MILLIS);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        this.mEngine = new org.andengine.engine.Engine(this.onCreateEngineOptions());
    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new LiveWallpaperEngine();
    }

    public org.andengine.engine.Engine getEngine() {
        return this.mEngine;
    }

    public TextureManager getTextureManager() {
        return this.mTextureManager;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return this.mVertexBufferObjectManager;
    }

    public boolean isGamePaused() {
        return this.mGamePaused;
    }

    public void onResumeGame() {
        this.mGamePaused = false;
        this.mLastFrameMillis = SystemClock.uptimeMillis();
        this.mHandler.postDelayed(this.mFrame, FRAME_MILLIS);
    }

    protected void onResume() {
    }

    protected void onPause() {
        this.mGamePaused = true;
        this.mHandler.removeCallbacks(this.mFrame);
    }

    public void onSurfaceChanged(int pWidth, int pHeight) {
    }

    protected void onOffsetsChanged(float pXOffset, float pYOffset, float pXOffsetStep, float pYOffsetStep, int pXPixelOffset, int pYPixelOffset) {
    }

    /**
     * The steps run in order even if the game never calls the callbacks it is given, whereas
     * AndEngine goes to the next step only when the game reports the previous one finished.
     */
    private void onCreateGame() throws Exception {
        this.onCreateResources(() -> { });
        this.onCreateScene(pScene -> this.mEngine.setScene(pScene));
        this.onPopulateScene(this.mEngine.getScene(), () -> { });
    }

    private class LiveWallpaperEngine extends WallpaperService.Engine {
        private boolean mGameCreated;

        @Override
        public void onSurfaceCreated(SurfaceHolder pHolder) {
            super.onSurfaceCreated(pHolder);
            if (!this.mGameCreated) {
                this.mGameCreated = true;
                try {
                    BaseLiveWallpaperService.this.onCreateGame();
                } catch (Exception e) {
                    throw new IllegalStateException("The game could not be created", e);
                }
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder pHolder, int pFormat, int pWidth, int pHeight) {
            super.onSurfaceChanged(pHolder, pFormat, pWidth, pHeight);
            BaseLiveWallpaperService.this.onSurfaceChanged(pWidth, pHeight);
        }

        @Override
        public void onVisibilityChanged(boolean pVisible) {
            if (pVisible) {
                BaseLiveWallpaperService.this.onResume();
            } else {
                BaseLiveWallpaperService.this.onPause();
            }
        }

        @Override
        public void onOffsetsChanged(float pXOffset, float pYOffset, float pXOffsetStep, float pYOffsetStep, int pXPixelOffset, int pYPixelOffset) {
            BaseLiveWallpaperService.this.onOffsetsChanged(pXOffset, pYOffset, pXOffsetStep, pYOffsetStep, pXPixelOffset, pYPixelOffset);
        }
    }
}
