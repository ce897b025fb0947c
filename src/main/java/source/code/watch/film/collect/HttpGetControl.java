/*
 * Fetches the current user's saved articles from the server, hands them to the shared adapter, and
 * switches between the list container and the empty-state layout. The constructor empties the
 * adapter, reads the user id from the local User table and then sends the GET request. The success
 * callback parses the JSON into ClubRecyclerBeans, records each article id in the local Collect
 * table and passes a copy of the list to the adapter. setListChange is called from outside to
 * remove the row the user last opened when the local CollectChange flag is set. The activity must
 * already hold its adapter, because init fetches it through
 * collect.getCollectRecyclerViewAdapter().
 */
package source.code.watch.film.collect;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import my.zyb.afinal.ZYBDb;
import my.zyb.http.ZYBGet;
import my.zyb.tools.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import source.code.watch.film.R;
import source.code.watch.film.club.ClubRecyclerBeans;
import source.code.watch.film.collect.myviewgroup.MyLinearLayout;
import source.code.watch.film.data.CollectChange;
import source.code.watch.film.data.User;

public class HttpGetControl {
    private Collect collect=null;
    private ZYBGet zybGet=null;
    private ZYBDb zybDb=null;
    private MyLinearLayout linearLayout=null;
    private RelativeLayout relativeLayout2=null;
    private CollectRecyclerViewAdapter collectRecyclerViewAdapter=null;
    /**
     * list holds the last parsed response; list2 is the displayed copy that setListChange removes
     * rows from.
     */
    private List<ClubRecyclerBeans> list=null;
    private List<ClubRecyclerBeans> list2=null;
    /**
     * Stays 0 when no User record exists, and that value is still sent in the request.
     */
    private int userId=0;
    private MyLog myLog=null;
    /**
     * isChange and changPosition record whether the last setListChange removed a row and at which
     * index.
     */
    private boolean isChange=false;
    private int changPosition=0;

    /*构造方法*/
    public HttpGetControl(Activity activity){
        collect=(Collect)activity;
        // Order matters: restore needs the adapter from init, and getUser must run before
        // getCollect so the URL carries the id.
        init();
        restore();
        getUser();
        getCollect();
    }

    private void init(){
        zybGet=new ZYBGet();
        myLog=new MyLog();
        zybDb=ZYBDb.create(collect,"zyb");
        linearLayout=(MyLinearLayout)collect.findViewById(R.id.linearLayout);
        relativeLayout2=(RelativeLayout)collect.findViewById(R.id.relativeLayout2);
        collectRecyclerViewAdapter=collect.getCollectRecyclerViewAdapter();
        list=new ArrayList<ClubRecyclerBeans>();
        list2=new ArrayList<ClubRecyclerBeans>();
    }

    /*恢复数据*/
    private void restore(){
        list2.clear();
        // Shows an empty list while the request is pending.
        collectRecyclerViewAdapter.setList(list2);
        collectRecyclerViewAdapter.notifyDataSetChanged();
    }

    /*获取用户收藏*/
    private void getCollect(){
        zybGet.cancelTask();
        // With userId 7 the request goes to getUrl()+"/User/GetCollectList?userId=7&fromId=0";
        // fromId is always 0 here.
        zybGet.get(collect.getUrl()+"/User/GetCollectList?userId="+userId+"&fromId=0", new ZYBGet.OnGetListener() {
            @Override
            public void getSuccess(String json) {
                try {
                    JSONObject jsonObjectAll = new JSONObject(json);
                    // list is cleared before the "data" check, so a response without "data"
                    // empties list but never calls setList, and the adapter keeps its previous
                    // rows.
                    list.clear();
                    if (jsonObjectAll.has("data")) {
                        // The "data" value is read as a string and parsed again as an array.
                        JSONArray jsonArrayAll = new JSONArray(jsonObjectAll.getString("data"));
                        for (int i = 0; i < jsonArrayAll.length(); i++) {
                            JSONObject jsonObject = jsonArrayAll.getJSONObject(i);
                            // Missing fields get defaults: id -1, empty title and summary,
                            // category -1 (empty label), the string "null" for pic (passed
                            // unchanged as the image URL) and 0 for both counts.
                            ClubRecyclerBeans collectRecyclerBeans = new ClubRecyclerBeans(0);
                            if (jsonObject.has("id"))
                                collectRecyclerBeans.setArticleId(jsonObject.getInt("id"));
                            else
                                collectRecyclerBeans.setArticleId(-1);
                            if (jsonObject.has("title"))
                                collectRecyclerBeans.setTitle(jsonObject.getString("title"));
                            else
                                collectRecyclerBeans.setTitle("");
                            if (jsonObject.has("summary"))
                                collectRecyclerBeans.setSummary(jsonObject.getString("summary"));
                            else
                                collectRecyclerBeans.setSummary("");
                            if (jsonObject.has("category"))
                                collectRecyclerBeans.setCategory(jsonObject.getInt("category"));
                            else
                                collectRecyclerBeans.setCategory(-1);
                            if(jsonObject.has("pic"))
                                collectRecyclerBeans.setPic(jsonObject.getString("pic"));
                            else
                                collectRecyclerBeans.setPic("null");
                            if(jsonObject.has("commentcount"))
                                collectRecyclerBeans.setCommentcount(jsonObject.getInt("commentcount"));
                            else
                                collectRecyclerBeans.setCommentcount(0);
                            if(jsonObject.has("sharecount"))
                                collectRecyclerBeans.setSharecount(jsonObject.getInt("sharecount"));
                            else
                                collectRecyclerBeans.setSharecount(0);
                            list.add(collectRecyclerBeans);
                        }
                        setList();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The raw response is logged whether or not parsing succeeded.
                myLog.e("json",json);
            }

            @Override
            public void getError() {
                // The failure toast is shown only while the activity is visible.
                if(collect.isShow())
                    collect.setToast("服务器连接失败!");
            }
        });
    }

    /*设置列表*/
    private void setList(){
        list2.clear();
        for(int i=0;i<list.size();i++){
            list2.add(list.get(i));
            // The local list here hides the field, so this.list is the parsed response; a Collect
            // record is saved only when none exists yet for that articleId, so repeated loads do
            // not add a second record for the same article.
            List<source.code.watch.film.data.Collect> list=zybDb.findAllByWhere(source.code.watch.film.data.Collect.class,"articleId="+this.list.get(i).getArticleId());
            if(list.size()==0){
                source.code.watch.film.data.Collect collect2=new source.code.watch.film.data.Collect();
                collect2.setArticleId(this.list.get(i).getArticleId());
                zybDb.save(collect2);
            }
        }
        // When the activity is not visible, list2 is filled but the adapter and layouts are left
        // unchanged.
        if(collect.isShow()){
            // An empty list shows relativeLayout2 and hides linearLayout, and a non-empty list
            // does the opposite; because visibility is checked first, only VISIBLE and INVISIBLE
            // are switched, and a view that is GONE keeps that state.
            if(list2.size()==0){
                if(linearLayout.getVisibility()==View.VISIBLE)
                    linearLayout.setVisibility(View.INVISIBLE);
                if(relativeLayout2.getVisibility()==View.INVISIBLE)
                    relativeLayout2.setVisibility(View.VISIBLE);
            }else if(list2.size()>0){
                if(linearLayout.getVisibility()==View.INVISIBLE)
                    linearLayout.setVisibility(View.VISIBLE);
                if(relativeLayout2.getVisibility()==View.VISIBLE)
                    relativeLayout2.setVisibility(View.INVISIBLE);
            }
            collectRecyclerViewAdapter.setList(list2);
            collectRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /*更新界面*/
    public void setListChange(){
        isChange=false;
        for(int i=0;i<list2.size();i++){
            // getChange reads the database on each pass; while it returns false, nothing is
            // removed.
            if(getChange()) {
                if (collectRecyclerViewAdapter.getClickId() != -1) {
                    if (collectRecyclerViewAdapter.getClickId() == list2.get(i).getArticleId()) {
                        // Removes the first row whose id equals the clicked id; for ids [4, 9, 12]
                        // and clickId 9, index 1 is removed and notifyItemRemoved(1) animates it.
                        list2.remove(i);
                        changPosition = i;
                        isChange = true;
                        break;
                    }
                }
            }
        }
        if(collect.isShow()){
            if(isChange){
                // setList also resets the adapter's clickId to -1, so a later call removes nothing
                // until the user opens another row.
                collectRecyclerViewAdapter.setList(list2);
                collectRecyclerViewAdapter.notifyItemRemoved(changPosition);
            }
            if(list2.size()==0){
                if(linearLayout.getVisibility()==View.VISIBLE)
                    linearLayout.setVisibility(View.INVISIBLE);
                if(relativeLayout2.getVisibility()==View.INVISIBLE)
                    relativeLayout2.setVisibility(View.VISIBLE);
            }else if(list2.size()>0){
                if(linearLayout.getVisibility()==View.INVISIBLE)
                    linearLayout.setVisibility(View.VISIBLE);
                if(relativeLayout2.getVisibility()==View.VISIBLE)
                    relativeLayout2.setVisibility(View.INVISIBLE);
            }
        }
    }

    private boolean getChange(){
        // The flag comes from the first CollectChange record, and is false when there is none.
        List<CollectChange> list=zybDb.findAll(CollectChange.class);
        if(list.size()!=0)
            return list.get(0).isChange();
        else
            return false;
    }

    /*获取用户标识*/
    private void getUser(){
        List<User> list=zybDb.findAll(User.class);
        if(list.size()!=0)
            userId=list.get(0).getUserId();
    }
}
