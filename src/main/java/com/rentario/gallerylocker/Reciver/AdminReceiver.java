package com.rentario.gallerylocker.Reciver;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin component Settings enables and removes for "prevent uninstall"; its policies
 * are in xml/device_admin.
 */
public class AdminReceiver extends DeviceAdminReceiver {
}
