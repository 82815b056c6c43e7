/*
 * A two-step contract: getTile gives the url for tile x, y and zoom, and parserData turns the text
 * fetched from it into MFBuildingData.
 */
package vn.tormerel.map.overlays;

import java.util.List;

/**
 * Provides the url of each tile of an MFBuildingOverlay and parses the data fetched from it.
 */
public interface MFBuildingProvider {
    String getTile(int x, int y, int zoom);

    List<MFBuildingData> parserData(String data);
}
