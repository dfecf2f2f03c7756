/* Stand-in for AndEngine's GLState (not the engine, no GL): the drawing state the sprites ask for. */
package org.andengine.opengl.util;

public class GLState {
    private boolean mDitherEnabled;

    public void enableDither() {
        this.mDitherEnabled = true;
    }
}
