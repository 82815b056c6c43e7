/*
 * Carries a fixed message naming the expected meta-data key; the constructor takes no arguments.
 */
package vn.tormerel.map.exceptions;

/**
 * Thrown when the app's manifest lacks the access key meta-data.
 */
public class AccessKeyNotFoundException extends AccessKeyException {
    public AccessKeyNotFoundException() {
        super("The app's AndroidManifest.xml has no meta-data vn.tormerel.map.ACCESS_KEY");
    }
}
