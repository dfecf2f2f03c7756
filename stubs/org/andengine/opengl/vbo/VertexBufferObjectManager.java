/* Stand-in for AndEngine's VertexBufferObjectManager (not the engine, no GL): there are no vertex buffers to manage. */
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
