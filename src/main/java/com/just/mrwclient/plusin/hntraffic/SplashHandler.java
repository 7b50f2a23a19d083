/*
 * Animates the six splash dots. Each message with what 1 moves dotIndex cyclically through 0 to 5
 * and repaints every dot. Other message codes only reach the superclass.
 */
package com.just.mrwclient.plusin.hntraffic;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler{
    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Example with dotIndex 2: it becomes 3, all dots are reset to initdot1, then dot
                // 3 gets initdot3 and dot 2 gets initdot2. At index 5, dot 5 is then overwritten
                // with initdot2. At index 0 every dot stays initdot1, because the index check
                // skips it.
                activity.dotIndex = (activity.dotIndex+1) % activity.dotViews.length;
                for(int i=0;i<activity.dotViews.length;i++){
                    activity.dotViews[i].setBackgroundResource(R.drawable.initdot1);
                }
                if(activity.dotIndex>=1){
                    activity.dotViews[activity.dotIndex].setBackgroundResource(R.drawable.initdot3);
                    activity.dotViews[activity.dotIndex-1].setBackgroundResource(R.drawable.initdot2);
                }
                if (activity.dotIndex == activity.dotViews.length -1) {
                    activity.dotViews[activity.dotIndex].setBackgroundResource(R.drawable.initdot2);
                }
                break;
        }
        super.handleMessage(msg);
    }
}
