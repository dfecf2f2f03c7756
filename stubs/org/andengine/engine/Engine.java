/* Stand-in for AndEngine's Engine (not the engine, no GL): holds the camera and the scene, and runs one frame under its lock. */
package org.andengine.engine;

import java.util.concurrent.locks.ReentrantLock;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.util.GLState;

public class Engine {
    private final EngineLock mEngineLock = new EngineLock();
    private final GLState mGLState = new GLState();
    private final Camera mCamera;
    private Scene mScene;

    public Engine(EngineOptions pEngineOptions) {
        this.mCamera = pEngineOptions.getCamera();
    }

    public EngineLock getEngineLock() {
        return this.mEngineLock;
    }

    public Camera getCamera() {
        return this.mCamera;
    }

    public Scene getScene() {
        return this.mScene;
    }

    public void setScene(Scene pScene) {
        this.mScene = pScene;
    }

    /** One frame: updates the scene by the elapsed time, then draws it. */
    public void onUpdate(float pSecondsElapsed) {
        this.mEngineLock.lock();
        try {
            if (this.mScene != null) {
                this.mScene.onUpdate(pSecondsElapsed);
                this.mScene.onDraw(this.mGLState, this.mCamera);
            }
        } finally {
            this.mEngineLock.unlock();
        }
    }

    public static class EngineLock extends ReentrantLock {
    }
}
