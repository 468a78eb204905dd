package com.melnetra.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.esri.arcgisruntime.mapping.view.SceneView;

/**
 * The view React Native lays out for NativeSceneView: a frame holding the SceneView, which fills
 * it.
 */
public class SceneViewContanier extends FrameLayout {
    private final SceneView sceneView;

    public SceneViewContanier(Context context, SceneView sceneView) {
        super(context);
        this.sceneView = sceneView;
        addView(sceneView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public SceneView getSceneView() {
        return sceneView;
    }
}
