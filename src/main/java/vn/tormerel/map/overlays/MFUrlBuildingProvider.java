/*
 * Adapts the building provider interface to two abstract hooks: getTile forwards to getBuildingUrl
 * and parserData forwards to parserBuildingData, passing arguments and results through unchanged.
 */
package vn.tormerel.map.overlays;

import java.util.List;

/**
 * A MFBuildingProvider based on external urls.
 */
public abstract class MFUrlBuildingProvider implements MFBuildingProvider {
    @Override
    public String getTile(int x, int y, int zoom) {
        return getBuildingUrl(x,y,zoom);
    }

    @Override
    public List<MFBuildingData> parserData(String data) {
        return parserBuildingData(data);
    }

    /**
     * Whatever this returns, including null, is what a building overlay using this provider
     * returns for that tile.
     */
    public abstract String getBuildingUrl(int x, int y, int zoom);

    public abstract List<MFBuildingData> parserBuildingData(String data);
}
