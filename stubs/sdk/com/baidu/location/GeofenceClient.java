/*
 * Stand-in for the Baidu location SDK's geofence client: only named as a field type.
 */
package com.baidu.location;

public class GeofenceClient {
}
