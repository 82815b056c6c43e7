/*
 * Hosts an MFMapView created in code and passes the activity's creation, saved state and
 * destruction on to it. Once getMapAsync delivers the map, onMapReady adds a marker, a polyline
 * and a circle around one centre and sets click listeners that print. It then moves the camera
 * there and prints the camera, the three ids and the marker's screen point.
 */
package vn.tormerel.map.example;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;

import vn.tormerel.map.annotations.MFCircle;
import vn.tormerel.map.annotations.MFCircleOptions;
import vn.tormerel.map.annotations.MFMarker;
import vn.tormerel.map.annotations.MFMarkerOptions;
import vn.tormerel.map.annotations.MFPolyline;
import vn.tormerel.map.annotations.MFPolylineOptions;
import vn.tormerel.map.camera.MFCameraUpdateFactory;
import vn.tormerel.map.core.MFMapView;
import vn.tormerel.map.core.Map4D;
import vn.tormerel.map.core.OnMapReadyCallback;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * The test app's activity: it shows an MFMapView and, once the map is ready, adds a marker, a
 * polyline and a circle and moves the camera to the marker.
 */
public class MapExampleActivity extends Activity implements OnMapReadyCallback {
    private MFMapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built in code, so no XML attributes are passed.
        mapView = new MFMapView(this, null);
        // The saved state goes to the view before it is shown or asked for its map, so a restored
        // camera and 3D mode are in place when onMapReady runs.
        mapView.onCreate(savedInstanceState);
        setContentView(mapView);
        mapView.getMapAsync(this);
    }

    public MFMapView getMapView() {
        return mapView;
    }

    @Override
    public void onMapReady(Map4D map) {
        MFLocationCoordinate center = new MFLocationCoordinate(16.0544, 108.2022);
        MFMarker marker = map.addMarker(new MFMarkerOptions()
                .position(center)
                .title("Center")
                .snippet("The example's marker"));
        // The polyline runs from the centre to a second point a little to the north-east.
        MFPolyline polyline = map.addPolyline(new MFPolylineOptions()
                .add(center, new MFLocationCoordinate(16.0600, 108.2100))
                .color(Color.BLUE));
        MFCircle circle = map.addCircle(new MFCircleOptions().center(center).radius(300));
        map.setOnMapClickListener(new Map4D.OnMapClickListener() {
            @Override
            public void onMapClick(MFLocationCoordinate coordinate) {
                System.out.println("map click at " + coordinate);
            }
        });
        map.setOnMarkerClickListener(new Map4D.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(MFMarker clicked) {
                System.out.println("marker click: " + clicked.getTitle());
                return false;
            }
        });
        // The move is not animated, so the next line already reads the new target and zoom 15.
        map.moveCamera(MFCameraUpdateFactory.newCoordinateZoom(center, 15));
        System.out.println("camera: target " + map.getCameraPosition().getTarget()
                + ", zoom " + map.getCameraPosition().getZoom());
        System.out.println("added: marker " + marker.getId() + ", polyline " + polyline.getId()
                + ", circle " + circle.getId());
        // The projection uses the current camera, which is centred on the marker, so the point
        // lies near the middle of the map view.
        Point point = map.getProjection().pointForCoordinate(marker.getPosition());
        System.out.println("marker on screen at " + point.x + "," + point.y);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Called after super, so the map's camera and mode are saved into the same bundle the
        // activity restores.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Destroys the map view first, then the activity.
        mapView.onDestroy();
        super.onDestroy();
    }
}
