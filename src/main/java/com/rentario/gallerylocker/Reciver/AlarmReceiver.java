/*
 * Any broadcast delivered here starts AppCheckServices through an explicit intent; the intent's
 * action and extras are never read.
 */
package com.rentario.gallerylocker.Reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rentario.gallerylocker.service.AppCheckServices;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("startAppAd11111");
        // The explicit component makes AppCheckServices the only target.
        Intent serviceIntent = new Intent(context, AppCheckServices.class);
        context.startService(serviceIntent);
    }
}
