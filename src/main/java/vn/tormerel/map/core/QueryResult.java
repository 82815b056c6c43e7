/*
 * Holds the result of a map query as one kind of hit: an annotation id with an info-window flag, a
 * building, or a point of interest. Each private constructor fills one kind and leaves the others
 * at their defaults, so null or an id of -1 means that kind was not hit. @Keep stops code
 * shrinkers from removing or renaming the class.
 */
package vn.tormerel.map.core;

import androidx.annotation.Keep;

import vn.tormerel.map.annotations.MFBuilding;
import vn.tormerel.map.annotations.MFPOI;

@Keep
final class QueryResult {
    private MFPOI poi = null;
    private long annotationId = -1;
    private MFBuilding building = null;
    private boolean infoWindow = false;

    private QueryResult(long annotationId, boolean infoWindow) {
        this.annotationId = annotationId;
        this.infoWindow = infoWindow;
    }

    private QueryResult(MFBuilding building){
        this.building = building;
    }

    private QueryResult(MFPOI poi) {
        this.poi = poi;
    }

    public long getAnnotationId() {
        return annotationId;
    }

    public boolean isInfoWindow() {
        return infoWindow;
    }

    public MFBuilding getBuilding(){
        return building;
    }

    public void setBuilding(MFBuilding building) {
        this.building = building;
    }

    public MFPOI getPOI() {
        return this.poi;
    }
}
