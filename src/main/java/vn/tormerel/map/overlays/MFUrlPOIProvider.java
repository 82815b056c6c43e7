/*
 * Adapts the POI provider interface to two abstract hooks: getTile forwards to getPOIUrl and
 * parserData forwards to parserPOIData, passing arguments and results through unchanged.
 */
package vn.tormerel.map.overlays;

import java.util.List;

/**
 * A MFPOIProvider based on external urls.
 */
public abstract class MFUrlPOIProvider implements MFPOIProvider {
    @Override
    public String getTile(int x, int y, int zoom, boolean _3dMode) {
        return getPOIUrl(x,y,zoom,_3dMode);
    }

    @Override
    public List<MFPOIData> parserData(String data) {
        return parserPOIData(data);
    }

    public abstract String getPOIUrl(int x, int y, int zoom, boolean _3dMode);

    /**
     * Whatever this returns, including null, is what a POI overlay using this provider returns
     * from parserData.
     */
    public abstract List<MFPOIData> parserPOIData(String data);

}
