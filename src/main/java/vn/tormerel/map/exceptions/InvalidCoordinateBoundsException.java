package vn.tormerel.map.exceptions;

/**
 * This class represents an exception when a {@link vn.tormerel.map.core.MFCoordinateBounds} cannot be created from the given number of items
 */
public class InvalidCoordinateBoundsException extends RuntimeException {
    /**
     * The message reports only the item count, e.g. size 1 gives "Cannot create a
     * MFCoordinateBounds from 1 items".
     */
    public InvalidCoordinateBoundsException(int size) {
        super("Cannot create a MFCoordinateBounds from "+ size + " items");
    }
}
