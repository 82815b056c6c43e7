package vn.tormerel.map.exceptions;

/**
 * Base class for exceptions related to the Access Key.
 */
public abstract class AccessKeyException extends RuntimeException {
    /**
     * Unchecked, so callers need not declare it; subclasses pass the full message text.
     */
    public AccessKeyException(String message) {
        super(message);
    }
}
