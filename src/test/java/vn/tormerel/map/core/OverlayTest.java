/*
 * Checks that tile, ground, building and POI overlays added through the map reach the engine's id
 * map. The engine's objects must answer URL and parse calls through the providers given in the
 * options, and must reflect later visibility and z-index changes. Removing an overlay must drop it
 * from the engine and reset its id. The file also checks that removal ignores an id the overlay
 * does not own, and how MFTileArea orders its zoom range.
 */
package vn.tormerel.map.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vn.tormerel.map.annotations.MFMarker;
import vn.tormerel.map.annotations.MFMarkerOptions;
import vn.tormerel.map.overlays.MFBuildingData;
import vn.tormerel.map.overlays.MFBuildingOverlay;
import vn.tormerel.map.overlays.MFBuildingOverlayOptions;
import vn.tormerel.map.overlays.MFGroundOverlay;
import vn.tormerel.map.overlays.MFGroundOverlayOptions;
import vn.tormerel.map.overlays.MFLayerOverlay;
import vn.tormerel.map.overlays.MFPOIData;
import vn.tormerel.map.overlays.MFPOIOverlay;
import vn.tormerel.map.overlays.MFPOIOverlayOptions;
import vn.tormerel.map.overlays.MFTileOverlay;
import vn.tormerel.map.overlays.MFTileOverlayOptions;
import vn.tormerel.map.overlays.MFUrlBuildingProvider;
import vn.tormerel.map.overlays.MFUrlGroundProvider;
import vn.tormerel.map.overlays.MFUrlPOIProvider;
import vn.tormerel.map.overlays.MFUrlTileProvider;
import vn.tormerel.types.MFLocationCoordinate;

public class OverlayTest extends MapTestBase {
    /**
     * Builds a URL that differs for each kind and tile, with ?3d only in 3D, so an assertion shows
     * which provider answered and whether the flag came through; kind tiles, x 1, y 2, zoom 3 in
     * 3D gives the path 3/1/2 followed by ?3d.
     */
    private static String url(String kind, int x, int y, int zoom, boolean _3dMode) {
        return "https://" + kind + ".example/" + zoom + "/" + x + "/" + y + (_3dMode ? "?3d" : "");
    }

    /**
     * Lines of "id,latitude,longitude,name".
     */
    private static List<String[]> rows(String data) {
        List<String[]> rows = new ArrayList<>();
        // Splits on newlines, then on commas, with no quoting. An empty string gives one row
        // holding a single empty field, so position() would fail on it.
        for (String line : data.split("\n")) {
            rows.add(line.split(","));
        }
        return rows;
    }

    private static MFLocationCoordinate position(String[] row) {
        // Columns 1 and 2 are latitude and longitude; Double.parseDouble throws
        // NumberFormatException on text that is not a number.
        return new MFLocationCoordinate(Double.parseDouble(row[1]), Double.parseDouble(row[2]));
    }

    @Test
    public void overlaysAreAddedChangedAndRemovedAndTheEngineReadsTheirProviders() throws Exception {
        MFTileOverlay tile = map.addTileOverlay(new MFTileOverlayOptions().zIndex(2).tileProvider(new MFUrlTileProvider() {
            @Override
            public String getTileUrl(int x, int y, int zoom, boolean _3dMode) {
                return url("tiles", x, y, zoom, _3dMode);
            }
        }));
        MFGroundOverlay ground = map.addGroundOverlay(new MFGroundOverlayOptions().override(true).groundProvider(new MFUrlGroundProvider() {
            @Override
            public String getGroundUrl(int x, int y, int zoom, boolean _3dMode) {
                return url("ground", x, y, zoom, _3dMode);
            }
        }));
        MFBuildingOverlay buildings = map.addBuildingOverlay(new MFBuildingOverlayOptions().prefixId("b-").buildingProvider(new MFUrlBuildingProvider() {
            @Override
            public String getBuildingUrl(int x, int y, int zoom) {
                return url("buildings", x, y, zoom, false);
            }

            @Override
            public List<MFBuildingData> parserBuildingData(String data) {
                List<MFBuildingData> buildings = new ArrayList<>();
                for (String[] row : rows(data)) {
                    MFBuildingData building = new MFBuildingData(row[0], position(row), "model.obj", "texture.png");
                    // The id is taken from column 0 exactly as written, so the data itself carries
                    // the b- prefix.
                    building.setName(row[3]);
                    buildings.add(building);
                }
                return buildings;
            }
        }));
        MFPOIOverlay pois = map.addPOIOverlay(new MFPOIOverlayOptions().prefixId("p-").poiProvider(new MFUrlPOIProvider() {
            @Override
            public String getPOIUrl(int x, int y, int zoom, boolean _3dMode) {
                return url("pois", x, y, zoom, _3dMode);
            }

            @Override
            public List<MFPOIData> parserPOIData(String data) {
                List<MFPOIData> pois = new ArrayList<>();
                for (String[] row : rows(data)) {
                    // The MFPOIData arguments are the id from column 0, the title from column 3,
                    // then the position.
                    pois.add(new MFPOIData(row[0], row[3], position(row)));
                }
                return pois;
            }
        }));

        // The engine holds each overlay by its id and reads urls and parsed data through it.
        Map<Long, Object> objects = engine().objects;
        // The object is fetched from the engine by id and cast back, so the URL must come from the
        // provider set in the options, with the arguments 1, 2, 3 and true passed through.
        assertEquals(url("tiles", 1, 2, 3, true), ((MFTileOverlay) objects.get(tile.getId())).getTileUrl(1, 2, 3, true));
        MFGroundOverlay engineGround = (MFGroundOverlay) objects.get(ground.getId());
        // A ground overlay answers getTileUrl through its getGroundUrl provider, so the URL has
        // the ground kind.
        assertEquals(url("ground", 4, 5, 6, false), engineGround.getTileUrl(4, 5, 6, false));
        assertTrue(engineGround.isOverride());
        MFBuildingOverlay engineBuildings = (MFBuildingOverlay) objects.get(buildings.getId());
        // getBuildingUrl takes no 3D flag and the provider passes false, so no ?3d is expected.
        assertEquals(url("buildings", 7, 8, 9, false), engineBuildings.getBuildingUrl(7, 8, 9));
        assertEquals("b-", engineBuildings.getPrefixId());
        // Two lines give two buildings in order; the second is Hall at 21.04, 105.86.
        List<MFBuildingData> parsedBuildings = engineBuildings.parserData("b-1,21.03,105.85,Tower\nb-2,21.04,105.86,Hall");
        assertEquals(2, parsedBuildings.size());
        assertEquals("Hall", parsedBuildings.get(1).getName());
        // Exact equality holds because parsing the text 21.04 gives the same double as the literal
        // 21.04.
        assertEquals(new MFLocationCoordinate(21.04, 105.86), parsedBuildings.get(1).getPosition());
        MFPOIOverlay enginePois = (MFPOIOverlay) objects.get(pois.getId());
        assertEquals(url("pois", 1, 1, 1, true), enginePois.getTileUrl(1, 1, 1, true));
        // A single line with no newline gives a list of one POI.
        MFPOIData poi = enginePois.parserData("p-1,10.78,106.70,Market").get(0);
        assertEquals("p-1", poi.getId());
        assertEquals("Market", poi.getTitle());
        assertEquals(new MFLocationCoordinate(10.78, 106.70), poi.getPosition());

        // engineGround, engineBuildings and enginePois were fetched before these calls, so the
        // checks below pass only if the engine's objects share state with the handles being
        // changed.
        tile.setVisible(false);
        tile.setZIndex(5);
        ground.setVisible(false);
        ground.setZIndex(3);
        buildings.setVisible(false);
        pois.setVisible(false);
        assertFalse(((MFTileOverlay) objects.get(tile.getId())).isVisible());
        assertEquals(5, ((MFTileOverlay) objects.get(tile.getId())).getZIndex(), 0);
        assertFalse(engineGround.isVisible());
        assertEquals(3, engineGround.getZIndex(), 0);
        assertFalse(engineBuildings.isVisible());
        assertFalse(enginePois.isVisible());

        for (MFLayerOverlay overlay : new MFLayerOverlay[]{tile, ground, buildings, pois}) {
            // The id is read before remove(), because remove() sets the handle's id to -1, as the
            // last assertion checks.
            long id = overlay.getId();
            // Nothing is asserted about clearing the cache; the call only has to succeed before
            // removal.
            overlay.clearTileCache();
            overlay.remove();
            assertFalse(objects.containsKey(id));
            assertEquals(-1, overlay.getId());
        }
    }

    @Test
    public void theManagerIgnoresIdsItDoesNotHold() throws Exception {
        MFMarker marker = map.addMarker(new MFMarkerOptions().position(new MFLocationCoordinate(21.03, 105.85)));
        MFTileOverlay tile = map.addTileOverlay(new MFTileOverlayOptions());
        long tileId = tile.getId();
        // The tile now carries the marker's id. A removal that sent that id straight to the engine
        // would drop the marker, so both assertSame calls expect nothing to be removed.
        tile.setId(marker.getId());
        tile.remove();
        assertSame(marker, engine().objects.get(marker.getId()));
        assertSame(tile, engine().objects.get(tileId));
    }

    @Test
    public void aTileAreaKeepsTheZoomRangeItIsGiven() {
        // With no maximum given, the maximum is expected to be 22; the delta of 0 means exact
        // equality.
        MFTileArea onlyMinimum = new MFTileArea(new MFTileAreaOptions().minZoom(5), null);
        assertEquals(5, onlyMinimum.getMinZoom(), 0);
        assertEquals(22, onlyMinimum.getMaxZoom(), 0);
        // A minimum of 18 above a maximum of 10 is expected back swapped, as 10 to 18.
        MFTileArea inverted = new MFTileArea(new MFTileAreaOptions().minZoom(18).maxZoom(10), null);
        assertEquals(10, inverted.getMinZoom(), 0);
        assertEquals(18, inverted.getMaxZoom(), 0);
    }
}
