/*
 * Package-private callback receiving one MFObject as a query's result.
 */
package vn.tormerel.map.core;

interface ObjectQueryCallback {
    void onObjectQueryCallback(MFObject object);
}
