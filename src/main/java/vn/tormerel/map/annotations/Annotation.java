/*
 * Base for map annotations that keep their own copy of each property and forward changes to an
 * AnnotationDelegate by numeric id. The id starts at -1 and is assigned later through setId.
 * Subclass setters store the new value first and call the delegate only while one is attached.
 * After remove(), the annotation keeps its local values but no longer forwards anything.
 */
package vn.tormerel.map.annotations;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

public abstract class Annotation {
    private long id;
    private AnnotationDelegate annotationDelegate;

    protected float zIndex;
    protected Object userData;

    protected Annotation(@NonNull AnnotationDelegate annotationDelegate, float zIndex) {
        this.annotationDelegate = annotationDelegate;
        this.id = -1L;
        this.zIndex = zIndex;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    @Keep
    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        AnnotationDelegate annotationDelegate = getAnnotationDelegate();
        if (annotationDelegate != null) {
            // The id passed here is whatever setId last stored, or -1 if it was never set.
            annotationDelegate.setZIndex(this.getId(), this.zIndex);
        }
    }

    public Object getUserData() { return userData; }
    public void setUserData(Object userData) { this.userData = userData; }

    protected AnnotationDelegate getAnnotationDelegate() {
        return annotationDelegate;
    }

    /**
     * Calling this a second time does nothing, because the delegate is already null. Any later
     * setter still updates fields but skips forwarding.
     */
    public void remove() {
        if (annotationDelegate != null) {
            annotationDelegate.removeAnnotation(id);
            // reset variable
            annotationDelegate = null;
            id = -1L;
        }
    }
}
