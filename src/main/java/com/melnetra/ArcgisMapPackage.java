package com.melnetra;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the bridge module, CommonModule and the two view managers with React Native.
 */
public class ArcgisMapPackage implements ReactPackage {

  private ArcgisMapView arcgisMapView;
  private ArcgisSceneView arcgisSceneView;
  private ArcgisMapModule arcgisMapModule;

  public ArcgisMapPackage() {
    // Loaded in the constructor, so the library is present before any module or view manager is
    // created.
    System.loadLibrary("c++_shared_arcgis");
  }

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    List<NativeModule> modules = new ArrayList<>();
    ArcgisMapModule arcgisMapModule = new ArcgisMapModule(reactContext);
    modules.add(arcgisMapModule);
    modules.add(new CommonModule(reactContext));
    // The views may already exist when modules are created. In that case both view managers are
    // wired to the new delegate here.
    if (arcgisMapView != null) {
      arcgisMapView.setArcgisMapModule(arcgisMapModule.getMapDelegate());
      arcgisSceneView.setArcgisSceneModule(arcgisMapModule.getMapDelegate());
    }
    this.arcgisMapModule = arcgisMapModule;
    return modules;
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    List<ViewManager> managers = new ArrayList<>();
    ArcgisMapView arcgisMapView = new ArcgisMapView();
    this.arcgisMapView = arcgisMapView;
    managers.add(arcgisMapView);

    ArcgisSceneView arcgisSceneView=new ArcgisSceneView();
    if (arcgisMapModule != null) {
      // When the module already exists, both view managers get its delegate now. Either creation
      // order leaves both view managers sharing the module's delegate.
      arcgisMapView.setArcgisMapModule(arcgisMapModule.getMapDelegate());
      arcgisSceneView.setArcgisSceneModule(arcgisMapModule.getMapDelegate());
    }
    this.arcgisSceneView = arcgisSceneView;
    managers.add(arcgisSceneView);
    return managers;
  }
}
