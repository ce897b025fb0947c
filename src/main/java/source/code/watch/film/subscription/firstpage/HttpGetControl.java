/*
 * Fetches the user's subscriptions from the server and hands them to the page's list adapter. The
 * constructor reads the user id from the local database before sending the request, since the id
 * goes into the URL. The response is a JSON array whose items with an "id" become selected rows,
 * and the adapter is only updated while the activity is still shown.
 */
package source.code.watch.film.subscription.firstpage;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import my.zyb.afinal.ZYBDb;
import my.zyb.http.ZYBGet;
import my.zyb.tools.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import source.code.watch.film.data.User;

public class HttpGetControl {

    private Subscription subscription=null;
    private ZYBGet zybGet=null;

    private ZYBDb zybDb=null;

    private SubscriptionRecyclerViewAdapter subscriptionRecyclerViewAdapter=null;
    private List<SubscriptionRecyclerBeans> list=null;

    private int userId=0;

    private MyLog myLog=null;

    /**
     * Needs the Subscription's RCLView built first, because init takes its adapter.
     */
    public HttpGetControl(Activity activity){
        this.subscription=(Subscription)activity;
        init();
        getUser();
        getSubscription();
    }

    private void init(){
        zybGet=new ZYBGet();
        myLog=new MyLog();

        zybDb=ZYBDb.create(subscription,"zyb");

        subscriptionRecyclerViewAdapter=subscription.getSubscriptionRecyclerViewAdapter();
        list=new ArrayList<>();
    }

    private void getSubscription(){
        // Drops any pending request so only the latest response fills the list.
        zybGet.cancelTask();
        zybGet.get(subscription.getUrl() + "/User/GetMySubscription?userId=" + userId, new ZYBGet.OnGetListener() {
            @Override
            public void getSuccess(String json) {
                myLog.e("json", json);
                try {
                    JSONArray jsonArray=new JSONArray(json);
                    // The list is cleared only after the array parses; if an item fails to parse
                    // midway, the partly rebuilt list is not pushed to the adapter.
                    list.clear();
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObjectItem=jsonArray.getJSONObject(i);
                        SubscriptionRecyclerBeans subscriptionRecyclerBeans=new SubscriptionRecyclerBeans(SubscriptionRecyclerBeans.Y_TYPE);
                        if(jsonObjectItem.has("id")){
                            subscriptionRecyclerBeans.setSubscriptionId(jsonObjectItem.getInt("id"));
                            subscriptionRecyclerBeans.setSelect(1);
                            list.add(subscriptionRecyclerBeans);
                        }
                    }

                    setList();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void getError() {
                if(subscription.isShow()){
                    subscription.setToast("服务器连接失败!");
                }
            }
        });
    }

    /**
     * After onDestroy isShow is false, so a late response no longer touches the adapter.
     */
    private void setList(){
        if(subscription.isShow()) {
            subscriptionRecyclerViewAdapter.setList(list);
            subscriptionRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    private void getUser(){
        List<User> list=zybDb.findAll(User.class);
        // With no stored user, userId stays 0 and the request asks for user 0.
        if(list.size()!=0){
            userId=list.get(0).getUserId();
        }
    }
}
