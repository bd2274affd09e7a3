/*
 * An empty class with no members.
 */
package com.galdarix.uhome.device;

public class DeviceHelper {
}
