/*
 * Builds the list for a subscription screen: types the user has already subscribed to come first,
 * then every remaining type from 1 to 16 follows as an unsubscribed row. setList stores the
 * subscribed entries and calls setSx, which rebuilds the display list that the RecyclerView
 * callbacks read. Each row shows a title and a summary looked up by type id, styled with the skin
 * read once from the local database. Tapping a row opens the second-level page for that type.
 * Tapping the right-hand icon posts a subscribe or unsubscribe request, and a successful reply
 * updates the subscribed list and rebuilds the display through setSx again.
 */
package source.code.watch.film.subscription.firstpage;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import my.zyb.afinal.ZYBDb;
import my.zyb.http.ZYBPostString;

import org.json.JSONException;
import org.json.JSONObject;

import source.code.watch.film.R;
import source.code.watch.film.data.Skin;
import source.code.watch.film.data.User;
import source.code.watch.film.subscription.firstpage.myviewgroup.MyRedTextView;
import source.code.watch.film.subscription.secondpage.myviewgroup.MyTextSummary;
import source.code.watch.film.subscription.secondpage.myviewgroup.MyTextTitle;
import source.code.watch.film.subscription.firstpage.myviewgroup.MyViewIcon;
import source.code.watch.film.subscription.secondpage.myviewgroup.MyViewLine;

public class SubscriptionRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Subscription subscription = null;
    private TextView title = null;
    /**
     * Subscribed entries, kept in the order setList supplied them; successful subscribe and
     * unsubscribe replies add to or remove from this list.
     */
    private List<SubscriptionRecyclerBeans> beans = null;
    /**
     * Display list read by getItemCount, getItemViewType and onBindViewHolder; only setSx rebuilds
     * it.
     */
    private List<SubscriptionRecyclerBeans> beans2 = null;
    private ZYBDb zybDb = null;
    private ZYBPostString zybPostSubscription = null;
    private ZYBPostString zybPostUnSubscription = null;
    /**
     * Stays 0 when the local database holds no User row, and that 0 is still sent in request
     * bodies.
     */
    private int userId = 0;
    /**
     * Skin index passed to every custom view; load only ever sets it to 0 or 1.
     */
    private int skins = 0;
    //所有订阅类型
    private int[] sx = new int[]{
            1,
            2,
            3,
            4,
            5,
            6,
            7,
            8,
            9,
            10,
            11,
            12,
            13,
            14,
            15,
            16
    };
    /**
     * Scratch flags used only inside setSx; has and have are fields but are reset on each pass.
     */
    private boolean has = false;
    /**
     * One adapter-wide lock, not one per row: while any subscribe or unsubscribe request is
     * pending, taps on every row's icon are ignored until a callback clears it.
     */
    private boolean isClick = false;
    private boolean have = false;

    /**
     * The cast means the adapter only works with the first-page Subscription activity; any other
     * Activity throws ClassCastException. The title view is looked up in that activity's layout,
     * not in a row.
     */
    public SubscriptionRecyclerViewAdapter(Activity activity) {
        this.subscription = (Subscription) activity;
        title = (TextView) subscription.findViewById(R.id.title);
        //实例化本地数据库
        zybDb = ZYBDb.create(subscription, "zyb");
        zybPostSubscription = new ZYBPostString();
        zybPostUnSubscription = new ZYBPostString();
        beans = new ArrayList<SubscriptionRecyclerBeans>();
        beans2 = new ArrayList<SubscriptionRecyclerBeans>();
        // User id and skin are read here, before any row is created or bound, so the holders and
        // click handlers see the loaded values.
        getUser();
        load();
    }

    /**
     * The incoming entries are copied one by one into the adapter's own list, so later changes to
     * the caller's list do not reach the adapter. An empty list leaves every type unsubscribed.
     */
    public void setList(List<SubscriptionRecyclerBeans> beans) {
        this.beans.clear();
        for (int i = 0; i < beans.size(); i++) {
            this.beans.add(beans.get(i));
        }
        setSx();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder
            (ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Only view type 0 inflates a layout; any other type leaves viewHolder null, and that null
        // is returned.
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(viewGroup.getContext()).
                        inflate(R.layout.subscription_one_recyclerview_content, null);

                viewHolder = new ViewHolder1(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                ViewHolder1 viewHolder1 = (ViewHolder1) viewHolder;
                // The skin is applied again on every bind because a recycled holder may have been
                // styled earlier.
                viewHolder1.text_title.change(skins);
                viewHolder1.text_summary.change(skins);
                viewHolder1.line.change(skins);
                viewHolder1.view_right.set(skins, beans2.get(position).getSelect());
                viewHolder1.text_title.setText(getTitle(beans2.get(position).getSubscriptionId()));
                viewHolder1.text_summary.setText(getSummary(beans2.get(position).getSubscriptionId()));
                // The holder keeps the bound id and select state so its click listeners act on
                // whatever row it currently shows.
                viewHolder1.select = beans2.get(position).getSelect();
                viewHolder1.subscriptionId = beans2.get(position).getSubscriptionId();
                viewHolder1.myRedTextView.setSubscriptionId(beans2.get(position).getSubscriptionId(),beans2.get(position).getSelect());
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the display entry; onCreateViewHolder and onBindViewHolder only
        // handle 0.
        return beans2.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return beans2.size();
    }

    //已订阅的在前，其余未订阅的类型依次追加在后
    private void setSx() {
        // Subscribed entries are copied first and have records whether there were any. Example:
        // entries with ids 3 and 7 give 3, 7, then 1, 2, 4, 5, 6, 8 through 16, sixteen rows in
        // all.
        beans2.clear();
        have = false;
        for (int i = 0; i < beans.size(); i++) {
            beans2.add(beans.get(i));
            have = true;
        }
        // For each known type, a linear scan of the subscribed entries decides whether to add an
        // unsubscribed placeholder with select 0. Ids outside 1 to 16 are never added as
        // placeholders, but a subscribed entry with such an id still appears at the front.
        for (int i = 0; i < sx.length; i++) {
            has = false;
            for (int j = 0; j < beans.size(); j++) {
                if (sx[i] == beans.get(j).getSubscriptionId()) {
                    has = true;
                    break;
                }
            }
            if (!has) {
                SubscriptionRecyclerBeans subscriptionRecyclerBeans =
                        new SubscriptionRecyclerBeans(0);
                subscriptionRecyclerBeans.setSubscriptionId(sx[i]);
                subscriptionRecyclerBeans.setSelect(0);
                beans2.add(subscriptionRecyclerBeans);
            }
        }
        // The title and the adapter refresh happen only while the activity reports it is shown;
        // otherwise beans2 is rebuilt without notifyDataSetChanged.
        if (subscription.isShow()) {
            if (have) {
                title.setText("我的订阅");
            } else {
                title.setText("更多订阅");
            }
            notifyDataSetChanged();
        }
    }

    /*载入皮肤*/
    private void load() {
        // Only the first Skin row counts. A stored value other than 0 or 1 leaves skins unchanged,
        // which is 0 because load runs once from the constructor.
        List<Skin> list = zybDb.findAll(Skin.class);
        if (list.size() != 0) {
            if (list.get(0).getSkin() == 0) {
                skins = 0;
            } else if (list.get(0).getSkin() == 1) {
                skins = 1;
            }
        } else {
            skins = 0;
        }
    }

    /*
  * 弹出消息
  * */
    private void toast(int code) {
        // Codes that are not listed produce no message at all.
        switch (code) {
            case 100:
                subscription.setToast("缺少必要信息!");
                break;
            case 101:
                subscription.setToast("用户名已经存在!");
                break;
            case 102:
                subscription.setToast("邮箱已被注册!");
                break;
            case 103:
                subscription.setToast("用户名或密码错误!");
                break;
            case 104:
                subscription.setToast("重复操作!");
                break;
            case 109:
                subscription.setToast("信息错误!");
                break;
        }
    }

    /*
    * 得到类型的名字
    * */
    private String getTitle(int type) {
        // The nested conditional maps ids 1 to 16 to a name; any other id gives an empty string.
        String title = (type == 1) ? "喜剧" :
                (type == 2) ? "惊悚" :
                        (type == 3) ? "科幻" :
                                (type == 4) ? "动画" :
                                        (type == 5) ? "情色" :
                                                (type == 6) ? "文艺" :
                                                        (type == 7) ? "剧情" :
                                                                (type == 8) ? "动作" :
                                                                        (type == 9) ? "传记" :
                                                                                (type == 10) ? "纪录片" :
                                                                                        (type == 11) ? "音乐剧" :
                                                                                                (type == 12) ? "奇幻" :
                                                                                                        (type == 13) ? "悬疑" :
                                                                                                                (type == 14) ? "冒险" :
                                                                                                                        (type == 15) ? "恐怖" :
                                                                                                                                (type == 16) ? "爱情" : "";
        return title;
    }

    /*
    * 得到类型的内容
    * */
    private String getSummary(int type) {
        // Uses the same id mapping as getTitle; an unknown id gives an empty summary.
        String summary = (type == 1) ? "夸张、风趣、赞美与鞭笞" :
                (type == 2) ? "你所害怕的，都在这里了" :
                        (type == 3) ? "想象力与技术的灵魂飞升" :
                                (type == 4) ? "动画是技术的也是纯真的" :
                                        (type == 5) ? "身体是电影最本质的表达" :
                                                (type == 6) ? "给自己留一块电影空间" :
                                                        (type == 7) ? "从一个故事的起点到终点" :
                                                                (type == 8) ? "身体之极限，动作之惊险" :
                                                                        (type == 9) ? "这世界的另一个秘密人生" :
                                                                                (type == 10) ? "把生活看做是一场电影" :
                                                                                        (type == 11) ? "可闻歌起舞可扣舷而歌" :
                                                                                                (type == 12) ? "这是电影最大的秘密所在" :
                                                                                                        (type == 13) ? "无法解释的，就在你身边" :
                                                                                                                (type == 14) ? "我们去探寻这世界的未知" :
                                                                                                                        (type == 15) ? "你害怕的，也是你热爱的" :
                                                                                                                                (type == 16) ? "爱一个人，就对他说出来" : "";
        return summary;
    }

    /*得到用户Id*/
    private void getUser() {
        // Only the first stored User row is used.
        List<User> list = zybDb.findAll(User.class);
        if (list.size() != 0) {
            userId = list.get(0).getUserId();
        }
    }

    public class ViewHolder1 extends RecyclerView.ViewHolder {
        private RelativeLayout center_layout = null;
        private MyTextTitle text_title = null;
        private MyRedTextView myRedTextView = null;
        private MyTextSummary text_summary;
        private View view_right_back = null;
        private MyViewIcon view_right = null;
        private MyViewLine line = null;
        private int subscriptionId = 0;
        private int select = 0;

        public ViewHolder1(final View itemView) {
            super(itemView);
            center_layout = (RelativeLayout) itemView.findViewById(R.id.center_layout);
            text_title = (MyTextTitle) itemView.findViewById(R.id.text_title);
            myRedTextView = (MyRedTextView) itemView.findViewById(R.id.redText);
            text_summary = (MyTextSummary) itemView.findViewById(R.id.text_summary);
            view_right_back = itemView.findViewById(R.id.view_right_back);
            view_right = (MyViewIcon) itemView.findViewById(R.id.view_right);
            line = (MyViewLine) itemView.findViewById(R.id.line);
            // Initial styling happens once per holder here; later binds call change instead.
            text_title.firstLoad(skins);
            text_summary.firstLoad(skins);
            line.firstLoad(skins);
            //进入该类型的二级页面
            center_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click uses the id stored at the last bind and passes it to the second
                    // page as the "type" extra.
                    myRedTextView.setClick(subscriptionId);
                    Intent intent = new Intent(subscription, source.code.watch.film
                            .subscription.secondpage.Subscription.class);
                    intent.putExtra("type", subscriptionId);
                    subscription.startActivity(intent);
                }
            });

            //订阅或取消订阅该类型
            view_right_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isClick) {
                        isClick = true;
                        // A select value other than 0 or 1 sends no request and leaves isClick
                        // set.
                        if (select == 0) {
                            //添加订阅
                            zybPostSubscription.cancelTask();
                            zybPostSubscription.postJson(
                                    subscription.getUrl() + "/User/Subscription",
                                    "userId=" + userId + "&type=" + subscriptionId,
                                    new ZYBPostString.OnPostJsonListener() {
                                        @Override
                                        public void postJsonSuccess(String json) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(json);
                                                // A reply without a "success" key shows nothing but
                                                // still releases the lock below.
                                                if (jsonObject.has("success")) {
                                                    if (jsonObject.getBoolean("success")) {
                                                        SubscriptionRecyclerBeans subscriptionRecyclerBeans = new SubscriptionRecyclerBeans(0);
                                                        subscriptionRecyclerBeans.setSubscriptionId(subscriptionId);
                                                        subscriptionRecyclerBeans.setSelect(1);
                                                        // A new subscribed entry with select 1 is appended,
                                                        // so after setSx the type moves into the subscribed
                                                        // group at its end.
                                                        beans.add(subscriptionRecyclerBeans);
                                                        setSx();
                                                        subscription.setToast("添加成功!");
                                                    } else if (jsonObject.has("statuscode")) {
                                                        toast(jsonObject.getInt("statuscode"));
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // Placed after the try block so the lock is released
                                            // even when the reply is not valid JSON.
                                            isClick = false;
                                        }

                                        @Override
                                        public void postJsonError() {
                                            // The failure message appears only while the activity
                                            // is shown, but the lock is released either way.
                                            if (subscription.isShow()) {
                                                subscription.setToast("服务器连接失败!");
                                            }
                                            isClick = false;
                                        }
                                    });
                        } else if (select == 1) {
                            //取消订阅
                            zybPostUnSubscription.cancelTask();
                            zybPostUnSubscription.postJson(
                                    subscription.getUrl() + "/User/UnSubscription",
                                    "userId=" + userId + "&type=" + subscriptionId,
                                    new ZYBPostString.OnPostJsonListener() {
                                        @Override
                                        public void postJsonSuccess(String json) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(json);
                                                if (jsonObject.has("success")) {
                                                    if (jsonObject.getBoolean("success")) {
                                                        // Only the first entry with this id is removed;
                                                        // setSx then lists the type again as an unsubscribed
                                                        // placeholder.
                                                        for (int i = 0; i < beans.size(); i++) {
                                                            if (subscriptionId == beans.get(i).getSubscriptionId()) {
                                                                beans.remove(i);
                                                                break;
                                                            }
                                                        }
                                                        setSx();
                                                        subscription.setToast("取消成功!");
                                                    } else if (jsonObject.has("statuscode")) {
                                                        toast(jsonObject.getInt("statuscode"));
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // As with subscribing, the lock is released after
                                            // success, a failure code or a JSON parse error.
                                            isClick = false;
                                        }

                                        @Override
                                        public void postJsonError() {
                                            if (subscription.isShow()) {
                                                subscription.setToast("服务器连接失败!");
                                            }
                                            isClick = false;
                                        }
                                    });
                        }
                    }
                }
            });

        }
    }
}
