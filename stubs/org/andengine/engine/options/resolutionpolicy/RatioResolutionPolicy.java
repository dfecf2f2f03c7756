/* Stand-in for AndEngine's RatioResolutionPolicy (not the engine, no renderer): nothing here is sized by it. */
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
    public RatioResolutionPolicy(float pCameraWidth, float pCameraHeight) {
    }
}
