/* Stand-in for AndEngine's Entity (not the engine, no GL): position, scale, update handlers and children. */
package org.andengine.entity;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.opengl.util.GLState;

public class Entity implements IEntity {
    protected float mX;
    protected float mY;
    private float mScale = 1;
    private float mScaleCenterX;
    private float mScaleCenterY;
    private boolean mIgnoreUpdate;
    private boolean mChildrenIgnoreUpdate;
    private boolean mDisposed;
    private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<>();
    private final List<IEntity> mChildren = new ArrayList<>();

    public Entity(float pX, float pY) {
        this.mX = pX;
        this.mY = pY;
    }

    public float getX() {
        return this.mX;
    }

    public float getY() {
        return this.mY;
    }

    public void setPosition(float pX, float pY) {
        this.mX = pX;
        this.mY = pY;
    }

    public float getScaleX() {
        return this.mScale;
    }

    public void setScale(float pScale) {
        this.mScale = pScale;
    }

    /**
     * Only stored: nothing here applies it, whereas AndEngine scales the entity around this
     * centre.
     */
    public void setScaleCenter(float pScaleCenterX, float pScaleCenterY) {
        this.mScaleCenterX = pScaleCenterX;
        this.mScaleCenterY = pScaleCenterY;
    }

    public void setIgnoreUpdate(boolean pIgnoreUpdate) {
        this.mIgnoreUpdate = pIgnoreUpdate;
    }

    public void setChildrenIgnoreUpdate(boolean pChildrenIgnoreUpdate) {
        this.mChildrenIgnoreUpdate = pChildrenIgnoreUpdate;
    }

    public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
        this.mUpdateHandlers.add(pUpdateHandler);
    }

    /**
     * No parent is kept or checked, whereas AndEngine throws IllegalStateException when the entity
     * already has a parent.
     */
    public void attachChild(IEntity pEntity) {
        this.mChildren.add(pEntity);
    }

    public boolean detachChildren(IEntity.IEntityMatcher pEntityMatcher) {
        return this.mChildren.removeIf(pEntityMatcher::matches);
    }

    public int getChildCount() {
        return this.mChildren.size();
    }

    public IEntity getChildByIndex(int pIndex) {
        return this.mChildren.get(pIndex);
    }

    public void dispose() {
        this.mDisposed = true;
    }

    public final void onUpdate(float pSecondsElapsed) {
        if (!this.mIgnoreUpdate) {
            this.onManagedUpdate(pSecondsElapsed);
        }
    }

    protected void onManagedUpdate(float pSecondsElapsed) {
        for (IUpdateHandler updateHandler : this.mUpdateHandlers) {
            updateHandler.onUpdate(pSecondsElapsed);
        }
        if (!this.mChildrenIgnoreUpdate) {
            for (IEntity child : this.mChildren) {
                child.onUpdate(pSecondsElapsed);
            }
        }
    }

    /**
     * No visibility check or transform, whereas AndEngine skips invisible entities and applies
     * position and scale.
     */
    public final void onDraw(GLState pGLState, Camera pCamera) {
        this.preDraw(pGLState, pCamera);
        for (IEntity child : this.mChildren) {
            child.onDraw(pGLState, pCamera);
        }
    }

    protected void preDraw(GLState pGLState, Camera pCamera) {
    }
}
