/* Stand-in for the ArcGIS Runtime SDK (not available here): its licence check, which here refuses every key. */
package com.esri.arcgisruntime;

public final class ArcGISRuntimeEnvironment {
    private ArcGISRuntimeEnvironment() {
    }

    /** No licence can be checked without the SDK, so every key is refused. */
    public static void setLicense(String licenseKey) {
        throw new IllegalArgumentException("Licence key refused: this stand-in for the ArcGIS Runtime SDK accepts no licence key");
    }
}
