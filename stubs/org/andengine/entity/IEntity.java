/* Stand-in for AndEngine's IEntity (not the engine): a node of the scene tree. */
package org.andengine.entity;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.util.GLState;

public interface IEntity {
    float getX();

    float getY();

    void setPosition(float pX, float pY);

    void dispose();

    void onUpdate(float pSecondsElapsed);

    void onDraw(GLState pGLState, Camera pCamera);

    interface IEntityMatcher {
        boolean matches(IEntity pEntity);
    }
}
