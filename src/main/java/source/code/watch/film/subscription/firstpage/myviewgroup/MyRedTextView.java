package source.code.watch.film.subscription.firstpage.myviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import my.zyb.afinal.ZYBDb;
import my.zyb.http.ZYBGet;

import org.json.JSONArray;
import org.json.JSONException;

import source.code.watch.film.R;
import source.code.watch.film.data.SubscriptionId;
import source.code.watch.film.subscription.firstpage.Subscription;

/**
 * Red badge of a subscribed type: the number of the type's newest articles that come before the
 * last one seen (SubscriptionId.lastId, saved by the second page on its refresh). Hidden for an
 * unsubscribed type, when nothing is new, and once the type is opened.
 */
public class MyRedTextView extends TextView
{
    private Subscription subscription=null;
    private ZYBDb zybDb=null;
    private ZYBGet zybGet=null;
    private int typeId=0;

    public MyRedTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        subscription=(Subscription)context;
        zybDb=ZYBDb.create(context, "zyb");
        zybGet=new ZYBGet();
        setBackgroundResource(R.mipmap.subscription_red_text_bg);
        setVisibility(View.GONE);
    }

    //设置类型: select 1 已订阅
    public void setSubscriptionId(int typeId, int select)
    {
        this.typeId=typeId;
        // A holder reused for another type first drops the old count request.
        zybGet.cancelTask();
        setVisibility(View.GONE);
        if(select==1)
            getCount(typeId);
    }

    //点击进入该类型, 不再显示
    public void setClick(int typeId)
    {
        // Cancels any pending count, so it cannot bring the badge back.
        zybGet.cancelTask();
        setVisibility(View.GONE);
    }

    //最新文章中排在已看过的那篇之前的数量
    private void getCount(int type)
    {
        // With no saved record lastId is 0, so counting goes on until an empty page.
        getCount(type, getLastId(type), 0, 0);
    }

    //一页一页数, 直到遇到已看过的那篇或没有更多
    private void getCount(final int type, final int lastId, int fromId, final int counted)
    {
        // Each later page starts from the last id of the page before; counted carries the running
        // total.
        zybGet.get(subscription.getUrl()+"/Article/GetListByTypes?type="+type+"&fromId="+fromId, new ZYBGet.OnGetListener() {
            @Override
            public void getSuccess(String json) {
                try {
                    JSONArray jsonArray=new JSONArray(json);
                    int count=counted;
                    for(int i=0;i<jsonArray.length();i++){
                        // An article without an id reads as -1 and is counted.
                        int id=jsonArray.getJSONObject(i).optInt("id",-1);
                        if(id==lastId){
                            show(type, count);
                            return;
                        }
                        count++;
                    }
                    // An empty page ends the count with what was seen so far: 10, then 10, then
                    // empty shows 20.
                    if(jsonArray.length()==0)
                        show(type, count);
                    else
                        getCount(type, lastId, jsonArray.getJSONObject(jsonArray.length()-1).optInt("id",-1), count);
                } catch (JSONException e) {
                    // On unreadable JSON the badge stays hidden.
                    e.printStackTrace();
                }
            }

            @Override
            public void getError() {
            }
        });
    }

    //显示数量, 0 不显示
    private void show(int type, int count)
    {
        // The holder may show another type by now.
        if(type==typeId && subscription.isShow() && count>0){
            setText(String.valueOf(count));
            setVisibility(View.VISIBLE);
        }
    }

    //已看过的最新文章 id, 没有记录时为 0
    private int getLastId(int type)
    {
        // Reads every saved record; the first one for the type is used.
        List<SubscriptionId> list=zybDb.findAll(SubscriptionId.class);
        for(SubscriptionId subscriptionId:list){
            if(subscriptionId.getSubscriptionId()==type)
                return subscriptionId.getLastId();
        }
        return 0;
    }
}
