/*
 * Fetches picture lists page by page and feeds them to the recycler adapter, while driving the
 * refresh and loading animations. getPictures requests the gallery list starting at an id and
 * parses the JSON into rows in list. setList then copies those rows behind a placeholder entry
 * into list2, the list the adapter shows. fromId tracks the id of the last item shown, so
 * getPicturesLoad continues from there while getPicturesRefresh asks from 0 and rebuilds. setView
 * must be called before any request, because firstRefresh, getPictures and restore2 use the views
 * it looks up.
 */
package source.code.watch.film.fragments.pictures;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import my.zyb.http.ZYBGet;
import my.zyb.tools.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import source.code.watch.film.R;
import source.code.watch.film.fragments.pictures.myviewgroup.MyLinearLayout;
import source.code.watch.film.fragments.pictures.myviewgroup.MyLoadingView;
import source.code.watch.film.fragments.pictures.myviewgroup.MyRefreshView;

public class HttpGetControl {

    private Pictures pictures=null;
    private View view=null;

    private ZYBGet zybGet=null;
    private MyLinearLayout linearLayout=null;

    private TextView loading=null;
    private MyRefreshView refresh=null;
    private MyLoadingView load_view=null;

    private PicturesRecyclerViewAdapter picturesRecyclerViewAdapter=null;

    /**
     * Accumulates parsed rows across loads; cleared only when a response to a refresh (id 0)
     * arrives.
     */
    private List<PicturesRecyclerBeans> list=null;
    /**
     * What the adapter displays: a placeholder entry of view type -1 at position 0, followed by
     * every row of list.
     */
    private List<PicturesRecyclerBeans> list2=null;

    /**
     * Starts at 0; after each parsed response it holds the id of the last picture in list, taking
     * the second id for a paired row.
     */
    private int fromId=0;

    private MyLog myLog=null;
    /**
     * Adapter position where the new rows begin: 1 after a refresh, which keeps the placeholder,
     * or the old list2 size before a load.
     */
    private int num=1;

    public HttpGetControl(Fragment fragment)
    {
        pictures=(Pictures)fragment;

        zybGet=new ZYBGet();
        picturesRecyclerViewAdapter=pictures.getPicturesRecyclerViewAdapter();

        list=new ArrayList<PicturesRecyclerBeans>();
        list2=new ArrayList<PicturesRecyclerBeans>();
        myLog=new MyLog();

    }
    public void setView(View view)
    {
        this.view=view;
        init();
        // Resets the shown list to the placeholder alone before any response arrives.
        restore();
    }
    public void firstRefresh()
    {
        linearLayout.firstRefresh();
        // The loading view is started only when it was hidden, so a second call does not restart
        // it.
        if(load_view.getVisibility()==View.GONE)
        {
            load_view.setVisibility(View.VISIBLE);
            load_view.start();
        }
    }
    private void init()
    {
        linearLayout=(MyLinearLayout)view.findViewById(R.id.linearLayout);
        refresh=(MyRefreshView)view.findViewById(R.id.refresh);
        load_view=(MyLoadingView)view.findViewById(R.id.load_view);
        loading=(TextView)view.findViewById(R.id.loading);
        linearLayout.setTextView(loading);
    }
    public void restore()
    {
        // Only the shown list is reset here; list keeps its rows until a refresh response clears
        // it.
        fromId=0;
        list2.clear();
        list2.add(new PicturesRecyclerBeans(-1));
        picturesRecyclerViewAdapter.setList(list2);
        picturesRecyclerViewAdapter.notifyDataSetChanged();
    }
    public void getPicturesRefresh()
    {
        getPictures(0);
    }
    public void getPicturesLoad()
    {
        getPictures(fromId);
    }

    public void getPictures(final int id)
    {
        // The refresh animation runs from here until restore2. The callbacks reach restore2 on
        // success, on a JSON parse failure or on a network error, each time only while the
        // fragment is visible and its view exists.
        refresh.start();
        zybGet.cancelTask();
        zybGet.get(pictures.getUrl()+"/Gallery/GetList?fromId="+id, new ZYBGet.OnGetListener() {
            @Override
            public void getSuccess(String json) {
                myLog.e("json",json);
                JSONObject done=null;
                JSONObject top=null;
                JSONObject data=null;
                JSONArray array=null;
                try {
                    // num is fixed before parsing: a refresh empties list and inserts from
                    // position 1, while a load inserts after the current list2 entries.
                    if(id==0)
                    {
                        list.clear();
                        num=1;
                    }
                    else
                    {
                        num=list2.size();
                    }
                    // A body that is not a JSON object, or a "data" value that is not an array,
                    // throws JSONException. The catch then returns without calling setList, and
                    // finally still runs restore2.
                    done=new JSONObject(json);

                        if(id==0)
                        {
                            // Only a refresh reads "top", so it becomes the first row of list.
                            if(done.has("top"))
                            {
                                PicturesRecyclerBeans picturesRecyclerBeans = new PicturesRecyclerBeans(PicturesRecyclerBeans.Y_TYPE);
                                // "top" is read with getString and parsed again, which accepts
                                // either a nested object or a string holding one.
                                top=new JSONObject(done.getString("top"));

                                if (top.has("Title")) {
                                    picturesRecyclerBeans.setTitle1(top.getString("Title"));
                                }
                                if (top.has("Pic")) {
                                    picturesRecyclerBeans.setPic1(top.getString("Pic"));
                                } else {
                                    // A missing picture is stored as the text "null" rather than a
                                    // null reference, so getPic1 never returns null for rows built
                                    // here.
                                    picturesRecyclerBeans.setPic1("null");
                                }
                                // Missing numeric fields keep the int default 0.
                                if (top.has("Width")) {
                                    picturesRecyclerBeans.setWidth1(top.getInt("Width"));
                                }
                                if (top.has("Heigh")) {
                                    picturesRecyclerBeans.setHeigh1(top.getInt("Heigh"));
                                }
                                if (top.has("Id")) {
                                    picturesRecyclerBeans.setId1(top.getInt("Id"));
                                }
                                if (top.has("CreateTime")) {
                                    picturesRecyclerBeans.setCreateTime1(top.getString("CreateTime"));
                                }
                                // the top item is only shown when it carries a type
                                if (top.has("Type")) {
                                    picturesRecyclerBeans.setType1(top.getInt("Type"));
                                    list.add(picturesRecyclerBeans);
                                }
                            }
                        }


                        if(done.has("data"))
                        {
                            array=done.getJSONArray("data");
                            // Rows are built by Type: 1 gives a single row, 2 is joined with the
                            // next element, and elements with another Type or no Type are skipped.
                            // For Types [1, 2, 2, 1] this adds three rows: a single, a pair, then
                            // a single.
                            for(int i=0;i<array.length();i++)
                            {
                                data=array.getJSONObject(i);
                                if(data.has("Type"))
                                {
                                    // A single row keeps view type Y_TYPE and fills only the
                                    // fields ending in 1.
                                    if(data.getInt("Type")==1)
                                    {
                                        PicturesRecyclerBeans picturesRecyclerBeans = new PicturesRecyclerBeans(PicturesRecyclerBeans.Y_TYPE);

                                        if (data.has("Title")) {
                                            picturesRecyclerBeans.setTitle1(data.getString("Title"));
                                        }
                                        if (data.has("Pic")) {
                                            picturesRecyclerBeans.setPic1(data.getString("Pic"));
                                        } else {
                                            picturesRecyclerBeans.setPic1("null");
                                        }
                                        if (data.has("Width")) {
                                            picturesRecyclerBeans.setWidth1(data.getInt("Width"));
                                        }
                                        if (data.has("Heigh")) {
                                            picturesRecyclerBeans.setHeigh1(data.getInt("Heigh"));
                                        }
                                        if (data.has("Id")) {
                                            picturesRecyclerBeans.setId1(data.getInt("Id"));
                                        }
                                        if (data.has("CreateTime")) {
                                            picturesRecyclerBeans.setCreateTime1(data.getString("CreateTime"));
                                        }
                                        if (data.has("Type")) {
                                            picturesRecyclerBeans.setType1(data.getInt("Type"));
                                        }
                                        list.add(picturesRecyclerBeans);
                                    }
                                    else if(data.getInt("Type")==2)
                                    {
                                        // a type 2 item is paired with the next one into a single row
                                        if((i+1)<array.length())
                                        {
                                            // A type 2 element that is last in the array has no
                                            // partner and adds no row. The partner is taken
                                            // whatever its own Type is, so [2, 1] makes one pair.
                                            PicturesRecyclerBeans picturesRecyclerBeans = new PicturesRecyclerBeans(PicturesRecyclerBeans.Y_TYPE);
                                            if (data.has("Title")) {
                                                picturesRecyclerBeans.setTitle1(data.getString("Title"));
                                            }
                                            if (data.has("Pic")) {
                                                picturesRecyclerBeans.setPic1(data.getString("Pic"));
                                            } else {
                                                picturesRecyclerBeans.setPic1("null");
                                            }
                                            if (data.has("Width")) {
                                                picturesRecyclerBeans.setWidth1(data.getInt("Width"));
                                            }
                                            if (data.has("Heigh")) {
                                                picturesRecyclerBeans.setHeigh1(data.getInt("Heigh"));
                                            }
                                            if (data.has("Id")) {
                                                picturesRecyclerBeans.setId1(data.getInt("Id"));
                                            }
                                            if (data.has("CreateTime")) {
                                                picturesRecyclerBeans.setCreateTime1(data.getString("CreateTime"));
                                            }
                                            if (data.has("Type")) {
                                                picturesRecyclerBeans.setType1(data.getInt("Type"));
                                            }

                                            // The partner's fields fill the second half of the
                                            // same row.
                                            data=array.getJSONObject((i+1));

                                            if (data.has("Title")) {
                                                picturesRecyclerBeans.setTitle2(data.getString("Title"));
                                            }
                                            if (data.has("Pic")) {
                                                picturesRecyclerBeans.setPic2(data.getString("Pic"));
                                            } else {
                                                picturesRecyclerBeans.setPic2("null");
                                            }
                                            if (data.has("Width")) {
                                                picturesRecyclerBeans.setWidth2(data.getInt("Width"));
                                            }
                                            if (data.has("Heigh")) {
                                                picturesRecyclerBeans.setHeigh2(data.getInt("Heigh"));
                                            }
                                            if (data.has("Id")) {
                                                picturesRecyclerBeans.setId2(data.getInt("Id"));
                                            }
                                            if (data.has("CreateTime")) {
                                                picturesRecyclerBeans.setCreateTime2(data.getString("CreateTime"));
                                            }
                                            if (data.has("Type")) {
                                                picturesRecyclerBeans.setType2(data.getInt("Type"));
                                            }

                                            // Paired rows switch to view type 2, the same value as
                                            // Z_TYPE.
                                            picturesRecyclerBeans.setViewType(2);
                                            list.add(picturesRecyclerBeans);
                                            // Together with the loop's own increment this skips
                                            // the partner, so it is not read again as a row of its
                                            // own.
                                            i++;

                                        }
                                    }
                                }
                            }
                        }
                        // This value survives only when list is empty; otherwise setList
                        // overwrites it with the last item's id.
                        fromId=id;

                        setList();

                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                finally {

                    // Runs after the catch's return as well, so the animations are stopped on a
                    // parse failure too.
                    if(pictures.getVisible())
                    {
                        restore2();
                    }
                }

            }

            @Override
            public void getError() {

                // Without a visible fragment nothing is shown or stopped here;
                // setUserVisibleHint(false) in Pictures calls restore2 itself.
                if(pictures.getVisible())
                {
                    pictures.setToast("服务器连接失败!");
                    restore2();
                }
            }
        });

    }
    /**
     * Rebuilds list2 from scratch on each response and derives fromId from the rows. If the last
     * row is a pair of ids 40 and 39, fromId becomes 39, so the next load asks for fromId=39.
     */
    private void setList()
    {
        list2.clear();

        list2.add(new PicturesRecyclerBeans(-1));
        for(int i=0;i<list.size();i++)
        {

            if(list.get(i).getViewType()==2)
            {
                fromId=list.get(i).getId2();
            }
            else
            {
                fromId=list.get(i).getId1();
            }
            list2.add(list.get(i));
        }

        // Skipped when the fragment is hidden or has no view; list and fromId are still updated.
        if(pictures.getVisible())
        {

            picturesRecyclerViewAdapter.setList(list2);
            // A refresh redraws all rows; a load inserts rows from num onward. Example: num 11 and
            // list2 size 21 insert 10 rows.
            if(num==1)
            {
                picturesRecyclerViewAdapter.notifyDataSetChanged();
            }
            else
            {
                picturesRecyclerViewAdapter.notifyItemRangeInserted(num,list2.size()-num);
            }
        }
    }

    /**
     * Ends a request cycle on screen: the layout is told the request finished, the refresh
     * animation stops, and a visible loading view is stopped and hidden.
     */
    public void restore2()
    {
        linearLayout.getHttpOk();
        refresh.stop();
        if(load_view.getVisibility()==View.VISIBLE)
        {
            load_view.stop();
            load_view.setVisibility(View.GONE);
        }
    }

}
