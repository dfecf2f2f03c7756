/* Stand-in for AndEngine's PhysicsHandler (not the engine): moves its entity by its velocity times the elapsed seconds. */
package org.andengine.engine.handler.physics;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;

public class PhysicsHandler implements IUpdateHandler {
    private final IEntity mEntity;
    private float mVelocityX;
    private float mVelocityY;

    public PhysicsHandler(IEntity pEntity) {
        this.mEntity = pEntity;
    }

    public void setVelocity(float pVelocityX, float pVelocityY) {
        this.mVelocityX = pVelocityX;
        this.mVelocityY = pVelocityY;
    }

    public void setVelocityX(float pVelocityX) {
        this.mVelocityX = pVelocityX;
    }

    /**
     * Velocity only; AndEngine's handler also applies acceleration and angular velocity.
     */
    public void onUpdate(float pSecondsElapsed) {
        this.mEntity.setPosition(this.mEntity.getX() + this.mVelocityX * pSecondsElapsed, this.mEntity.getY() + this.mVelocityY * pSecondsElapsed);
    }
}
