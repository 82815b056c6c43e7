package vn.tormerel.map.annotations;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;
import androidx.core.math.MathUtils;

import java.util.ArrayList;
import java.util.List;

import vn.tormerel.map.core.MFPolylineStyle;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * Chứa thông tin một đoạn thẳng hoặc một nét vẽ đi qua nhiều điểm
 */
public final class MFPolylineOptions
{
    /** zIndex mặc định */
    private float zIndex = -1f;
    /**
     * This value is handed unchanged to the MFPolyline built from these options.
     */
    private Object userData = null;
    /**
     * Danh sách các điểm cấu tạo nên đoạn thẳng hoặc nét vẽ
     */
    private List<MFLocationCoordinate> points = new ArrayList<>();

    /**
     * Màu của đoạn thẳng hoặc nét vẽ
     */
    @ColorInt
    private int color = Color.BLACK;

    /**
     * Độ rộng của đoạn thẳng hoặc nét vẽ
     */
    private float width = 4.0f;

    /**
     * Thuộc tính hiển thị của đoạn thẳng hoặc nét vẽ
     */
    private boolean visible = true;

    /**
     * Thuộc tính có người dùng tạo sự kiện điểm chạm
     */
    private boolean touchable = true;

    /**
     * Cấu trúc và nét vẽ dấu chấm chấm của đoạn thẳng hoặc nét vẽ
     */
    private MFPolylineStyle style = MFPolylineStyle.Solid;

    /**
     * Thêm danh sách các điểm để vẽ đoạn thẳng hoặc nét vẽ
     *
     * @param points Danh sách các điểm cấu tạo nên đoạn thẳng hoặc nét vẽ
     * @return đối tượng được khởi tạo với giá trị đã thiết lập
     */
    public MFPolylineOptions add(MFLocationCoordinate... points) {
        // Points are appended in argument order after any points already added.
        for (MFLocationCoordinate point : points) {
            this.points.add(point);
        }
        return this;
    }

    /**
     * Thêm thuộc tính điểm để cấu tạo nên đoạn thẳng hoặc nét vẽ
     *
     * @param point điểm để cấu tạo nên đoạn thẳng hoặc nét vẽ
     * @return đối tượng được khởi tạo với giá trị đã thiết lập
     */
    public MFPolylineOptions add(MFLocationCoordinate point) {
        this.points.add(point);
        return this;
    }

    /**
     * Thiết lập màu sắc của đoạn thẳng hoặc nét vẽ
     *
     * @param color một chuỗi numeric có định dạng ARGB #RRGGBB hoặc #AARRGGBB
     * @deprecated Sử dụng color(@ColorInt int color) thay cho hàm này
     */
    @Deprecated
    public MFPolylineOptions color(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        this.color = Color.parseColor(color);
        return this;
    }

    /**
     * Thiết lập màu sắc của đoạn thẳng hoặc nét vẽ
     *
     * @param color giá trị màu theo thư viện {@link android.graphics.Color}
     */
    public MFPolylineOptions color(@ColorInt int color) {
        // This replaces all 32 bits, so it undoes any earlier alpha() call; call alpha() after
        // color() to keep both.
        this.color = color;
        return this;
    }

    /**
     * Thiết lập độ trong suốt của đoạn thẳng hoặc nét vẽ. Giá trị từ 0.0 đến 1.0.
     *
     * @param alpha độ trong suốt từ 0.0f đến 1.0f
     * @deprecated Sử dụng color(@ColorInt int color) với color là giá trị màu bao gồm
     * 8 bit cho alpha và 24 bit còn lại cho RGB (alpha << 24 + rgb)
     * Đặt alpha của đối tượng giá trị thích hợp
     */
    @Deprecated
    public MFPolylineOptions alpha(float alpha) {
        // The float is truncated, then clamped: 0.5f gives 127, and 2f gives 510, which is clamped
        // to 255.
        final int alphaInt = MathUtils.clamp((int)(alpha * 255f), 0, 255);
        // Only the alpha byte is replaced; the current RGB bits are kept.
        this.color = ColorUtils.setAlphaComponent(this.color, alphaInt);
        return this;
    }

    /**
     * Thiết lập độ rộng của đoạn thẳng hoặc nét vẽ (px). Giá trị width > 0.
     *
     * @param width độ rộng > 0
     */
    public MFPolylineOptions width(float width) {
        // Zero and negative widths throw, and the stored width keeps its earlier value.
        if (width <= 0) {
            throw new IllegalArgumentException("The value must be greater than 0");
        }
        this.width = width;
        return this;
    }

    /**
     * Thiết lập thuộc tính hiển thị của đoạn thẳng hoặc nét vẽ
     *
     * @param visible đối tượng có hiển thị trên MFMapView hay không
     */
    public MFPolylineOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * Thiết lập người dùng có tạo sự kiện điểm chạm hay không
     *
     * @param touchable sự kiện điểm chạm có xảy ra
     */
    public MFPolylineOptions touchable(boolean touchable) {
        this.touchable = touchable;
        return this;
    }

    /**
     * Thiết lập cấu trúc khởi tạo nét vẽ, dấu chấm chấm của MFPolyline
     * Mặc định là MFPolylineStyle.Solid
     *
     * @param style cấu trúc và nét vẽ dấu chấm chấm cho MFPolyline
     */
    public MFPolylineOptions style(MFPolylineStyle style) {
        // No null check is made here; the value is passed as is to MFPolyline.
        this.style = style;
        return this;
    }

    /**
     * Thiết lập giá trị ZIndex cho đối tượng.
     * @param zIndex giá trị ZIndex dùng để tính toán độ ưu tiên hiển thị chồng đè của đối tượng
     * @return đối tượng được khởi tạo với giá trị đã thiết lập
     */
    public MFPolylineOptions zIndex(float zIndex) {
        // The default is -1 unless this is called.
        this.zIndex = zIndex;
        return this;
    }

    /**
     * Thiết lập metadata cho một đoạn thẳng hoặc nét vẽ
     *
     * @param userData metadata cho đoạn thẳng hoặc nét vẽ
     * @return đối tượng được khởi tạo với giá trị đã thiết lập
     */
    public MFPolylineOptions userData(Object userData) {
        this.userData = userData;
        return this;
    }

    public float getZIndex() { return this.zIndex; }
    /**
     * The live list is returned, not a copy; MFPolyline keeps this same object.
     */
    public List<MFLocationCoordinate> getPoints() { return points; }

    @ColorInt
    public int getColor() { return color; }
    public float getWidth() { return width; }
    public boolean isVisible() { return visible; }
    public boolean isTouchable() { return touchable; }
    public MFPolylineStyle getStyle() { return style; }
    public Object getUserData() { return userData; }
}
