/*
 * Gathers the map touch handler's responder interfaces (scale, tap, double tap, pan, rotate,
 * shove, long press) into one listener type; the overrides restate the gesture callbacks, each
 * returning a boolean.
 */
package vn.tormerel.map.core;

interface OnMapTouchListener
        extends MapTouchHandler.ScaleResponder,
        MapTouchHandler.TapResponder,
        MapTouchHandler.DoubleTapResponder,
        MapTouchHandler.PanResponder,
        MapTouchHandler.RotateResponder,
        MapTouchHandler.ShoveResponder,
        MapTouchHandler.LongPressResponder {

    @Override
    boolean onScale(float originX, float originY, float scaleFactor);

    @Override
    boolean onTap(float x, float y);

    @Override
    boolean onDoubleTap(float tapX, float tapY);

    @Override
    boolean onPan(float dx, float dy);

    @Override
    boolean onFling(float dx, float dy);

    @Override
    boolean onRotate(float angle);

    @Override
    boolean onShove(float angle);
}
