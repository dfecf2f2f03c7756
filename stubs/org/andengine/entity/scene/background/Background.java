/* Stand-in for AndEngine's Background (not the engine, no GL): the colour behind the scene, which nothing draws here. */
package org.andengine.entity.scene.background;

public class Background {
    public Background(float pRed, float pGreen, float pBlue) {
    }
}
