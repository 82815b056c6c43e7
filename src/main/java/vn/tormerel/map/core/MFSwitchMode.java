/*
 * Enum whose only constant, Default, is the one switch mode.
 */
package vn.tormerel.map.core;

/**
 * Chế độ chuyển đổi giữa bản đồ 2D và 3D.
 */
public enum MFSwitchMode {
    Default
}
