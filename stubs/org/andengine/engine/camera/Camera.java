/* Stand-in for AndEngine's Camera (not the engine): the visible rectangle of the world, origin top-left. */
package org.andengine.engine.camera;

public class Camera {
    private float mX;
    private float mY;
    private float mWidth;
    private float mHeight;

    public Camera(float pX, float pY, float pWidth, float pHeight) {
        this.set(pX, pY, pWidth, pHeight);
    }

    /**
     * Takes a width and height here, whereas AndEngine's set takes the right and bottom edges.
     */
    public void set(float pX, float pY, float pWidth, float pHeight) {
        this.mX = pX;
        this.mY = pY;
        this.mWidth = pWidth;
        this.mHeight = pHeight;
    }

    public float getXMin() {
        return this.mX;
    }

    public float getWidth() {
        return this.mWidth;
    }

    public float getHeight() {
        return this.mHeight;
    }

    public float getCenterX() {
        return this.mX + this.mWidth / 2;
    }

    public float getCenterY() {
        return this.mY + this.mHeight / 2;
    }

    public void setCenter(float pCenterX, float pCenterY) {
        this.mX = pCenterX - this.mWidth / 2;
        this.mY = pCenterY - this.mHeight / 2;
    }
}
