/* Stand-in for AndEngine's IUpdateHandler (not the engine): called on each frame with the elapsed seconds. */
package org.andengine.engine.handler;

public interface IUpdateHandler {
    void onUpdate(float pSecondsElapsed);
}
