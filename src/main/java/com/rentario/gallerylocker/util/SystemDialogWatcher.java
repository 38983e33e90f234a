/*
 * Turns ACTION_CLOSE_SYSTEM_DIALOGS broadcasts into HomeKeyListener callbacks, using the
 * broadcast's "reason" extra to tell the home key from the recent-apps key. setListener creates
 * the receiver, so it must be called before register; with no receiver, register does nothing.
 * unregister ignores any exception, for example when the receiver was never registered.
 */
package com.rentario.gallerylocker.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class SystemDialogWatcher {
    private IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private HomeKeyListener listener;
    private DialogReceiver receiver;
    private Context context;
    public SystemDialogWatcher(Context context) {
        this.context = context;
    }

    public void register(){
        if (receiver != null) {
            context.registerReceiver(receiver, filter);

        }
    }
    public void setListener(HomeKeyListener listener){
        this.listener = listener;
        // Each call makes a fresh receiver, and unregister only ever targets the latest one.
        receiver = new DialogReceiver();
    }
    public void unregister(){
        try {
            if (receiver != null) {
                context.unregisterReceiver(receiver);
            }
        }catch (Exception e){}
    }
    
    class DialogReceiver extends BroadcastReceiver {
        final String globalActionsReason = "globalactions";
        final String homeKeyReason = "homekey";
        final String reasonExtraKey = "reason";
        final String recentAppsReason = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action= intent.getAction();
            if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){
                String reason= intent.getStringExtra(reasonExtraKey);
                // Broadcasts without a reason are dropped; reasons other than "homekey" and
                // "recentapps", such as "globalactions", reach no callback.
                if(reason!=null){
                    Log.e("hg", "action:"+action+",reason:"+reason);
                    if(listener!=null){
                        if(reason.equals(homeKeyReason)){
                            listener.onHomeKey();
                        }else if(reason.equals(recentAppsReason)){ //recently used app
                            listener.onRecentApps();
                        }
                    }
                }
            }
        }
    }
}
