/*
 * Handles push broadcasts from the JPush SDK, branching on the intent action. A registration
 * broadcast makes sure the local "zyb" database holds a User row, and tapping a notification opens
 * the Detail screen with fields read from the notification's extra JSON. The other actions are
 * received but ignored.
 */
package source.code.watch.film.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import java.util.List;

import my.zyb.afinal.ZYBDb;
import my.zyb.tools.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

import source.code.watch.film.data.User;
import source.code.watch.film.detail.atcontents.activity.Detail;

public class MyReceiver extends BroadcastReceiver {

    private Context context=null;
    private ZYBDb zybDb=null;
    private MyLog myLog=null;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context=context;

        // Opened on every broadcast before the action is checked, so processCustomMessage can
        // query it.
        zybDb=ZYBDb.create(this.context,"zyb");
        myLog=new MyLog();
        Bundle bundle=intent.getExtras();
        myLog.e("myreceiver", String.valueOf(intent.getAction()));
        if(JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())){
            processCustomMessage(context,bundle);
        }else if(JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())){

        }else if(JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())){

        }else if(JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())){
            myLog.e("myreceiver",bundle.getString(JPushInterface.EXTRA_EXTRA));
            if(bundle.getString(JPushInterface.EXTRA_EXTRA)!=null){
                try {
                    JSONObject jsonObject=new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Intent msgintent=new Intent(context,Detail.class);
                    // NEW_TASK is needed because a receiver context is not an activity; CLEAR_TOP
                    // removes activities above an existing Detail in the task.
                    msgintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // All three keys must be present, otherwise the tap opens nothing; a
                    // non-numeric id makes getInt throw and lands in the catch below.
                    if(jsonObject.has("title")&&jsonObject.has("summary")&&jsonObject.has("id")){

                        msgintent.putExtra("title",jsonObject.getString("title"));
                        msgintent.putExtra("summary",jsonObject.getString("summary"));
                        msgintent.putExtra("id",jsonObject.getInt("id"));
                        context.startActivity(msgintent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }else if(JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())){

        }else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())){

        }
    }

    private void processCustomMessage(Context context, Bundle bundle) {
        String id = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);

        if(id!=null){
            List<User> list=zybDb.findAll(User.class);
            // The default row is written only when the table is empty, so repeated registration
            // broadcasts add no duplicates; it stores userId 0, an empty username and the header
            // text "null".
            if(list.size()==0){
                User user=new User();
                user.setUserId(0);
                user.setDl(false);
                user.setUsername("");
                user.setHeader("null");
                zybDb.save(user);
            }
        }
    }

    private void processFrame(Context context){

    }
}
