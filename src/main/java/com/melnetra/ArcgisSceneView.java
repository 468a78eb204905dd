/*
 * React Native view manager "NativeSceneView" that creates an ArcGIS SceneView wrapped in a
 * SceneViewContanier. When the id prop arrives, it tags the view, gives it an empty ArcGISScene
 * and registers it with the delegate set by the package.
 */
package com.melnetra;

import com.esri.arcgisruntime.mapping.ArcGISScene;
import com.esri.arcgisruntime.mapping.view.SceneView;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.melnetra.common.LogUtils;
import com.melnetra.service.MapDelegate;
import com.melnetra.view.SceneViewContanier;

public class ArcgisSceneView extends SimpleViewManager<SceneViewContanier> {
    private MapDelegate mapDelegate;
    private String TAG = "NativeSceneView";

    @Override
    protected SceneViewContanier createViewInstance(ThemedReactContext reactContext) {
        SceneView sceneView = new SceneView(reactContext);
        sceneView.setAttributionTextVisible(false);
        LogUtils.log(TAG, "createViewInstance");
        return new SceneViewContanier(reactContext, sceneView);
    }

    void setArcgisSceneModule(MapDelegate mapDelegate) {
        this.mapDelegate = mapDelegate;
    }

    @ReactProp(name = "id")
    public void setId(SceneViewContanier sceneViewContanier, String id) {
        LogUtils.log(TAG, "setId id = " + id);
        sceneViewContanier.getSceneView().setTag(id);
        // Each id assignment replaces the view's scene with a fresh empty one.
        ArcGISScene arcgisScene = new ArcGISScene();
        sceneViewContanier.getSceneView().setScene(arcgisScene);
        // Called without a null check, so setArcgisSceneModule must run before any id prop
        // arrives.
        mapDelegate.addSceneView(sceneViewContanier.getSceneView());
    }


    @Override
    public String getName() {
        return "NativeSceneView";
    }
}
