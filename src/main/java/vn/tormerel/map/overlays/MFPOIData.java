package vn.tormerel.map.overlays;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.Keep;

import vn.tormerel.types.MFLocationCoordinate;

/**
 *
 * A POI data class.
 */
public class MFPOIData {
    /**
     * All fields are mutable; nothing is validated, so null values are kept as given.
     */
    private String id;
    private MFLocationCoordinate position;
    private String title;
    @ColorInt
    private int titleColor;
    /**
     * Marks whether titleColor should be used. setTitleColor does not touch it, so callers set
     * both.
     */
    private boolean hasTitleColor;
    private String type;
    private String iconUrl;
    /**
     * A float, unlike the double z-index of tile and ground overlays.
     */
    private float zIndex;

    /**
     * Create the poi data object.
     *
     * @param id Identity.
     * @param title Title.
     * @param position Position coordinate.
     */
    @Keep
    public MFPOIData(String id, String title, MFLocationCoordinate position) {
        // Defaults: blue title color with hasTitleColor false, type "point", empty icon url,
        // z-index 0.
        this.id = id;
        this.position = position;
        this.title = title;
        this.titleColor = Color.BLUE;
        this.hasTitleColor = false;
        this.type = "point";
        this.iconUrl = "";
        this.zIndex = 0;
    }

    /**
     * Get the identity.
     *
     * @return Identity.
     */
    @Keep
    public String getId() {
        return id;
    }

    /**
     * Set the identity.
     *
     * @param id Identity.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Get the position coordinate.
     *
     * @return Position.
     */
    @Keep
    public MFLocationCoordinate getPosition() {
        return position;
    }

    /**
     * Set the position coordinate.
     *
     * @param position Position.
     */
    public void setPosition(MFLocationCoordinate position) {
        this.position = position;
    }

    /**
     * Get the title.
     *
     * @return Title.
     */
    @Keep
    public String getTitle() {
        return title;
    }

    /**
     * Set the title.
     *
     * @param title the title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Get the title color.
     *
     * @return Color.
     */
    @Keep
    public int getTitleColor() {
        return titleColor;
    }

    /**
     * Set the title color.
     *
     * @param titleColor the title color.
     */
    public void setTitleColor(@ColorInt int titleColor) {
        this.titleColor = titleColor;
    }

    /**
     * Get the title color state.
     *
     * @return Flags.
     */
    @Keep
    public boolean isHasTitleColor() {
        return hasTitleColor;
    }

    /**
     * Set the title color state.
     *
     * @param hasTitleColor Flags.
     */
    public void setHasTitleColor(boolean hasTitleColor) {
        this.hasTitleColor = hasTitleColor;
    }

    @Keep
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Keep
    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Keep
    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

}
