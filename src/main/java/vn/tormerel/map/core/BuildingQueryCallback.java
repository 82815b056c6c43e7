/*
 * Callback through which a building query in this package delivers its MFBuilding result.
 */
package vn.tormerel.map.core;

import vn.tormerel.map.annotations.MFBuilding;

interface BuildingQueryCallback {
    void onBuildingQueryCallback(MFBuilding building);
}
