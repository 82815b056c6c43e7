package vn.tormerel.map.annotations;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;
import androidx.core.math.MathUtils;

import java.util.ArrayList;
import java.util.List;

import vn.tormerel.map.core.MFPolylineStyle;
import vn.tormerel.types.MFLocationCoordinate;

/**
 * Thông tin 1 đoạn thẳng hoặc một nét vẽ đi qua nhiều điểm nằm trên Map4D.
 * Polyline là tập hợp các thuộc tính: point (điểm), color (màu sắc), width (độ rộng)
 * của một đoạn thẳng hoặc một nét vẽ đi qua nhiều điểm trên bản đồ.
 */
public final class MFPolyline extends Annotation
{
    /**
     * Khởi tạo đoạn thẳng hoặc nét vẽ từ 1 {@link MFPolylineOptions} và 1 {@link AnnotationDelegate}.
     *
     * @param options Dữ liệu cơ bản của đối tượng
     * @param annotationDelegate Con trỏ đến một lớp xử lý đối tượng MFPolyline
     */
    public MFPolyline(@NonNull MFPolylineOptions options,
               @NonNull AnnotationDelegate annotationDelegate) {
        // The z-index is handed to the base class; all other options are copied into the fields
        // below.
        super(annotationDelegate, options.getZIndex());
        // The polyline keeps its own copy, so later add() calls on the options leave it as it is.
        this.points = new ArrayList<>(options.getPoints());
        this.color = options.getColor();
        this.width = options.getWidth();
        this.visible = options.isVisible();
        this.touchable = options.isTouchable();
        this.style = options.getStyle();
        userData = options.getUserData();
    }

    @Keep
    public List<MFLocationCoordinate> getPoints() {
        // A copy is returned, so changing it does not touch the map; use setPath to change the
        // points.
        return new ArrayList<>(points);
    }

    @Keep
    @ColorInt
    public int getColor() {
        return color;
    }

    @Keep
    public float getAlpha() {
        return Color.alpha(color) / 255.0f;
    }

    @Keep
    public float getWidth() {
        return width;
    }

    @Keep
    public boolean isVisible() {
        return visible;
    }

    @Keep
    public boolean isTouchable() {
        return touchable;
    }

    /**
     * Cấu trúc và nét vẽ, dấu chấm chấm cho MFPolyline
     * @see MFPolylineStyle
     */
    public MFPolylineStyle getStyle() { return style; }

    /**
     * Giá trị số của cấu trúc và nét vẽ, dấu chấm chấm
     */
    @Keep
    public int getStyleValue() { return style.getValue(); }

    /**
     * Thiết lập độ rộng của đoạn thẳng hoặc nét vẽ (px). Giá trị width > 0.
     *
     * @param width độ rộng > 0
     */
    public void setWidth(float width) {
        // Zero and negative widths throw before any field changes or the map is told.
        if (width <= 0) {
            throw new IllegalArgumentException("Width must be greater than 0");
        }

        // There is no equality check here, so the map is told even when the width is unchanged.
        this.width = width;

        // With no delegate the new value is only stored locally. The getters still report it.
        AnnotationDelegate annotationDelegate = getAnnotationDelegate();
        if (annotationDelegate != null) {
            annotationDelegate.setPolylineStrokeWidth(getId(), this.width);
        }
    }

    /**
     * Thiết lập màu sắc của đoạn thẳng hoặc nét vẽ
     *
     * @param color một chuỗi numeric có định dạng ARGB #RRGGBB hoặc #AARRGGBB
     * @deprecated Sử dụng setColor(@ColorInt int color) thay cho hàm này
     */
    @Deprecated
    public void setColor(@NonNull String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, for
        // example "#80FF0000" parses but "red1" does not.
        setColor(Color.parseColor(color));
    }

    /**
     * Thiết lập màu sắc của đoạn thẳng hoặc nét vẽ
     *
     * @param color giá trị màu sắc
     */
    public void setColor(@ColorInt int color) {
        // An unchanged color returns early, so the map is not told again.
        if (this.color == color) {
            return;
        }

        this.color = color;

        AnnotationDelegate annotationDelegate = getAnnotationDelegate();
        if (annotationDelegate != null) {
            annotationDelegate.setPolylineStrokeColor(getId(), this.color);
        }
    }

    /**
     * Thiết lập độ đậm nhạt của đoạn thẳng hoặc nét vẽ. Giá trị từ 0.0 đến 1.0.
     *
     * @param alpha độ trong suốt từ 0.0f đến 1.0f
     * @deprecated Sử dụng setColor(@ColorInt int color) với color là giá trị màu bao gồm
     * 8 bit cho alpha và 24 bit còn lại cho RGB (alpha << 24 + rgb)
     * Đặt alpha của đối tượng giá trị thích hợp
     */
    @Deprecated
    public void setAlpha(float alpha) {
        // The float is truncated before clamping: 0.5f gives 127, 1.5f gives 382 and is clamped to
        // 255, and -0.2f gives -51 and is clamped to 0.
        int alphaInt = (int) (alpha * 255f);
        alphaInt = MathUtils.clamp(alphaInt, 0, 255);
        // Only the top 8 bits of the color change; the RGB part is kept. The result goes through
        // setColor, so it is skipped when unchanged; getAlpha reads it from the color.
        setColor(ColorUtils.setAlphaComponent(color, alphaInt));
    }

    /**
     * Thiết lập thuộc tính hiển thị của đoạn thẳng hoặc nét vẽ
     *
     * @param visible đối tượng có hiển thị trên MFMapView hay không
     */
    public void setVisible(boolean visible) {
        // An unchanged value returns early, so the map is not told again.
        if (visible == this.visible) {
            return;
        }

        this.visible = visible;

        AnnotationDelegate annotationDelegate = getAnnotationDelegate();
        if (annotationDelegate != null) {
            annotationDelegate.setPolylineVisible(getId(), this.visible);
        }
    }

    /**
     * Thiết lập người dùng có tạo sự kiện điểm chạm hay không
     *
     * @param touchable sự kiện điểm chạm có xảy ra
     */
    public void setTouchable(boolean touchable) {
        // An unchanged value returns early, so the map is not told again.
        if (this.touchable == touchable) {
            return;
        }

        this.touchable = touchable;

        AnnotationDelegate annotationDelegate = getAnnotationDelegate();
        if (annotationDelegate != null) {
            annotationDelegate.setPolylineTouchable(getId(), this.touchable);
        }
    }

    /**
     * Thiết lập danh sách điểm cho một đoạn thẳng hoặc nét vẽ
     *
     * @param path danh sách các điểm của đoạn thẳng hoặc nét vẽ cần hiển thị trên Map4D
     */
    public void setPath(List<MFLocationCoordinate> path) {
        // The caller's list is stored as given, not copied, and is always sent to the map, even
        // when it is the same list.
        this.points = path;
        AnnotationDelegate annotationDelegate = getAnnotationDelegate();
        if (annotationDelegate != null) {
            annotationDelegate.setPolylinePath(getId(), this.points);
        }
    }

    /**
     * Thiết lập cấu trúc và nét vẽ dấu chấm chấm cho một đoạn thẳng hoặc nét vẽ
     * @see MFPolylineStyle
     */
    public void setStyle(MFPolylineStyle style) {
        // Enum values can be compared by reference; an unchanged style is not sent again.
        if (style == this.style) {
            return;
        }

        this.style = style;

        AnnotationDelegate annotationDelegate = getAnnotationDelegate();
        if (annotationDelegate != null) {
            annotationDelegate.setPolylineStyle(getId(), this.style);
        }
    }

    /**
     * Danh sách các điểm cấu tạo nên đoạn thẳng hoặc nét vẽ
     */
    private List<MFLocationCoordinate> points;

    /**
     * Màu của đoạn thẳng hoặc nét vẽ
     */
    @ColorInt
    private int color;

    /**
     * Độ rộng của đoạn thẳng hoặc nét vẽ
     */
    private float width;

    /**
     * Thuộc tính hiển thị của đoạn thẳng hoặc nét vẽ
     */
    private boolean visible;

    /**
     * Thuộc tính có người dùng tạo sự kiện điểm chạm
     */
    private boolean touchable;

    /**
     * Cấu trúc và nét vẽ dấu chấm chấm của đoạn thẳng hoặc nét vẽ
     */
    private MFPolylineStyle style;
}
