/* Stand-in for the Cocos2d-x engine (a whole engine, not rebuilt): lets the shell run without a renderer. */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

/** The game surface, with no renderer behind it. */
public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }
}
