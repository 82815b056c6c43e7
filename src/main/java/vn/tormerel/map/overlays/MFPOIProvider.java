/*
 * getTile takes tile x, y, zoom and the 3D flag; parserData turns the fetched text into MFPOIData.
 */
package vn.tormerel.map.overlays;

import java.util.List;

/**
 * Provides the url of each tile of an MFPOIOverlay and parses the data fetched from it.
 */
public interface MFPOIProvider {
    String getTile(int x, int y, int zoom, boolean _3dMode);

    List<MFPOIData> parserData(String data);
}
