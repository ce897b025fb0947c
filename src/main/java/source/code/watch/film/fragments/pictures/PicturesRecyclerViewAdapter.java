/*
 * Feeds a RecyclerView of picture-news rows, where each bean picks one of three layouts by its
 * view type: an empty placeholder, one wide image with a title, or two images with two titles. The
 * owning Pictures fragment supplies the screen width, the base URL for relative image paths and
 * the activity that opens PictureDetail. A day/night skin value read from the Skin table is
 * applied when each holder is built and again on every bind, so change() can repaint the visible
 * rows. All holders share one pair of click timestamps, so a tap anywhere is ignored within 1200
 * ms of the last accepted tap.
 */
package source.code.watch.film.fragments.pictures;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import my.zyb.afinal.ZYBDb;
import my.zyb.tools.MyLog;
import my.zyb.tools.ZYBDP2PX;

import source.code.watch.film.R;
import source.code.watch.film.data.Skin;
import source.code.watch.film.detail.tspictures.PictureDetail;
import source.code.watch.film.fragments.pictures.myviewgroup.MyColorRelativeLayout;
import source.code.watch.film.welcome.myviewgroup.MyImageView;
import source.code.watch.film.fragments.pictures.myviewgroup.MyViewIconKDY;

/**
 *
 *  此类是图文新闻的Adapter类
 * */

public class PicturesRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Pictures pictures = null;//此成员是此类的持有者
    private List<PicturesRecyclerBeans> beans = null;//此成员存放上一层（主Fragment-Pictures）传来的图文新闻页面数据
    private ZYBDb zybDb = null;//此成员用于操作皮肤设置的数据库
    private int screenwidth = 0;//此成员用于存储屏幕宽度
    private int marginLRT = 0,marginC = 0;//上和左右的预定距离
    private ZYBDP2PX zybdp2PX = null;//此成员用于px和dp转换
    private int skins = 0;//此成员用于判断当前是否开启夜间模式
    private long lastClickTime = 0,thisClickTime = 0;//此成员用于防止重复点击
    private MyLog myLog = null;//此成员用于在LogCat中打印log

    /**
     * Replaces the adapter's contents by clearing its own list and copying each element of the
     * given one, so later changes to the caller's list are not seen here. It does not notify the
     * RecyclerView, so rows refresh only after a notify call such as the one in change().
     */
    public void setList(List<PicturesRecyclerBeans> list){
        beans.clear();
        for(int i=0;i<list.size();i++){
            beans.add(list.get(i));
        }
    }

    //此构造器用于初始化类
    public PicturesRecyclerViewAdapter(Fragment f){
        // The fragment must be a Pictures instance, or this cast throws; the adapter relies on its
        // activity, metrics and URL.
        pictures = (Pictures)f;
        beans = new ArrayList<PicturesRecyclerBeans>();
        zybDb = ZYBDb.create(pictures.getActivity(),"zyb");
        zybdp2PX = new ZYBDP2PX(pictures.getActivity());
        screenwidth = pictures.getMetrics().x;
        // Margins are stored in pixels; the size examples below assume marginLRT is 12 and marginC
        // is 9.
        marginLRT = zybdp2PX.dp2px(4.0F);
        marginC = zybdp2PX.dp2px(3.0F);
        myLog = new MyLog();
        // The skin must be read here, before any holder exists, because each holder constructor
        // calls firstLoad(skins).
        load();
    }

    //此方法用于创建不同的ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        // Types -1, 1 and 2 map to the placeholder, single-image and double-image layouts; any
        // other type leaves holder null.
        switch (viewType){
            case -1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_content_null,null);
                holder = new ViewHolder3(view);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pictures_recyclerview_content1, null);
                holder = new ViewHolder1(view);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pictures_recyclerview_content2, null);
                holder = new ViewHolder2(view);
                break;
        }
        return holder;
    }

    //此方法用于赋值和构建ViewHolder列表
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RelativeLayout.LayoutParams layoutParams;
        switch (getItemViewType(position)){
            case 2:
                ViewHolder2 viewHolder2 = (ViewHolder2)holder;

                // Type -1 has no case in this switch, so placeholder rows stay as inflated.
                // change(skins) runs on every bind because holders are recycled and firstLoad only
                // saw the skin current at creation.
                viewHolder2.relativeLayout1.change(skins);
                viewHolder2.relativeLayout2.change(skins);
                viewHolder2.view1.change(skins);
                viewHolder2.view2.change(skins);

                // The pair row spans the screen minus both side margins, and its height scales
                // heigh1 against two image widths plus the centre gap. With screenwidth 1080,
                // width1 500 and heigh1 300, the row is 1056 wide and 1056*300/1009 = 313 px high,
                // with integer division dropping the fraction.
                layoutParams = new RelativeLayout.LayoutParams(screenwidth - marginLRT * 2,(screenwidth - marginLRT * 2) * beans.get(position).getHeigh1() / (beans.get(position).getWidth1() * 2 + marginC));
                layoutParams.topMargin = marginLRT;
                layoutParams.leftMargin = marginLRT;
                layoutParams.rightMargin = marginLRT;
                viewHolder2.linearLayout.setLayoutParams(layoutParams);

                // The literal string "null" and addresses starting with "http:" go to setUrl
                // unchanged; any other value is treated as a relative path and prefixed with
                // pictures.getUrl(). The second image follows the same rules.
                if(beans.get(position).getPic1().equals("null")){
                    viewHolder2.bg1.setUrl(beans.get(position).getPic1());
                }else if(beans.get(position).getPic1().startsWith("http:")){
                    viewHolder2.bg1.setUrl(beans.get(position).getPic1());
                } else {
                    viewHolder2.bg1.setUrl(pictures.getUrl() + beans.get(position).getPic1());
                }
                if(beans.get(position).getPic2().equals("null")){
                    viewHolder2.bg2.setUrl(beans.get(position).getPic2());
                }else if(beans.get(position).getPic2().startsWith("http:")){
                    viewHolder2.bg2.setUrl(beans.get(position).getPic2());
                } else {
                    viewHolder2.bg2.setUrl(pictures.getUrl() + beans.get(position).getPic2());
                }

                viewHolder2.text_title1.setText(beans.get(position).getTitle1());
                viewHolder2.text_title2.setText(beans.get(position).getTitle2());

                // The ids are kept on the holder because its click listeners are created once and
                // must read whichever item is currently bound.
                viewHolder2.galleryId1 = beans.get(position).getId1();
                viewHolder2.galleryId2 = beans.get(position).getId2();
                break;
            case 1:
                ViewHolder1 viewHolder1 = (ViewHolder1)holder;

                viewHolder1.relativeLayout.change(skins);
                viewHolder1.view.change(skins);

                // When type1 is 10 the image is full-bleed, with width -1 (match parent), a height
                // taken from the full screen width and no margins. Any other value insets the
                // image by marginLRT at the top and sides. With screenwidth 1080, width1 1000 and
                // heigh1 500, the full-bleed height is 540 and the inset height is 1056*500/1000 =
                // 528. A width1 of 0 makes either division throw ArithmeticException.
                if(beans.get(position).getType1() != 10){
                    layoutParams = new RelativeLayout.LayoutParams((screenwidth - marginLRT * 2),(screenwidth - marginLRT * 2) * beans.get(position).getHeigh1() / beans.get(position).getWidth1());
                    layoutParams.topMargin = marginLRT;
                    layoutParams.leftMargin = marginLRT;
                    layoutParams.rightMargin = marginLRT;
                }else {
                    layoutParams = new RelativeLayout.LayoutParams(-1,screenwidth * beans.get(position).getHeigh1() / beans.get(position).getWidth1());
                    layoutParams.rightMargin = 0;
                    layoutParams.leftMargin = 0;
                    layoutParams.topMargin = 0;
                }
                viewHolder1.relativeLayout.setLayoutParams(layoutParams);

                if(beans.get(position).getPic1().equals("null")){
                    viewHolder1.bg.setUrl(beans.get(position).getPic1());
                }else if(beans.get(position).getPic1().startsWith("http:")){
                    viewHolder1.bg.setUrl(beans.get(position).getPic1());
                } else {
                    viewHolder1.bg.setUrl(pictures.getUrl() + beans.get(position).getPic1());
                }
                viewHolder1.text_title.setText(beans.get(position).getTitle1());

                viewHolder1.galleryId = beans.get(position).getId1();
                break;
        }
    }

    //这个方法用于返回每个item（位置）的ViewType
    @Override
    public int getItemViewType(int position) {
        // The result must be one of the types handled in onCreateViewHolder.
        return beans.get(position).getViewType();
    }

    //此方法用于设置总item个数
    @Override
    public int getItemCount() {
        return beans.size();
    }

    //此方法用于更换皮肤
    public void change(){
        // Re-reading the skin and then notifying rebinds every visible row, and that rebind is
        // where change(skins) applies the new mode.
        load();
        myLog.e("pictures","change");
        notifyDataSetChanged();//通知RecyclerView刷新界面
    }

    private void load(){//查询数据库看是否日夜间模式
        // Only the first stored Skin row counts. An empty table means day mode, and a stored value
        // other than 0 or 1 leaves skins as it was.
        List<Skin> list = zybDb.findAll(Skin.class);
        if(list.size() != 0){
            if(list.get(0).getSkin() == 0){
                skins = 0;//日间模式
            }else if(list.get(0).getSkin() == 1){
                skins = 1;//夜间模式
            }
        }else {
            skins = 0;
        }
    }

    /**
     * Holder for the -1 placeholder layout; it keeps no views and is never filled on bind.
     */
    public class ViewHolder3 extends RecyclerView.ViewHolder{
        public ViewHolder3(View itemView) {
            super(itemView);
        }
    }

    //此内部类用于承载展示图文界面两张图和说明文字的布局
    public class ViewHolder2 extends RecyclerView.ViewHolder {

        private LinearLayout linearLayout = null;
        private MyColorRelativeLayout relativeLayout1 = null,relativeLayout2 = null;
        private MyViewIconKDY view1 = null,view2 = null;
        private MyImageView bg1 = null,bg2 = null;
        private TextView text_title1 = null,text_title2 = null;

        private int galleryId1 = 0,galleryId2 = 0;

        public ViewHolder2(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout)(itemView.findViewById(R.id.linearLayout));
            relativeLayout1 = (MyColorRelativeLayout)(itemView.findViewById(R.id.relativeLayout1));
            relativeLayout2 = (MyColorRelativeLayout)(itemView.findViewById(R.id.relativeLayout2));
            view1 = (MyViewIconKDY)(itemView.findViewById(R.id.view1));
            view2 = (MyViewIconKDY)(itemView.findViewById(R.id.view2));
            bg1 = (MyImageView)(itemView.findViewById(R.id.bg1));
            bg2 = (MyImageView)(itemView.findViewById(R.id.bg2));
            text_title1 = (TextView)(itemView.findViewById(R.id.text_title1));
            text_title2 = (TextView)(itemView.findViewById(R.id.text_title2));

            // These calls set each view's first look from the skin at creation time;
            // onBindViewHolder later applies change(skins).
            relativeLayout1.firstLoad(skins);
            relativeLayout2.firstLoad(skins);
            view1.firstLoad(skins);
            view2.firstLoad(skins);

            relativeLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // thisClickTime and lastClickTime belong to the adapter, so both halves of
                    // this row and every other row share them. A tap is accepted only if more than
                    // 1200 ms have passed since the last accepted tap. For example, after an
                    // accepted tap at 5000 ms, a tap at 6000 is ignored and one at 6300 is
                    // accepted. Rejected taps do not move lastClickTime.
                    thisClickTime = System.currentTimeMillis();
                    if(thisClickTime - lastClickTime > 1200){
                        lastClickTime = thisClickTime;
                        Intent intent = new Intent(pictures.getActivity(), PictureDetail.class);
                        // PictureDetail receives the bound gallery id under the "id" extra.
                        intent.putExtra("id",galleryId1);
                        pictures.getActivity().startActivity(intent);
                    }
                }
            });
            relativeLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    thisClickTime = System.currentTimeMillis();
                    if(thisClickTime - lastClickTime > 1200){
                        lastClickTime = thisClickTime;
                        Intent intent = new Intent(pictures.getActivity(), PictureDetail.class);
                        intent.putExtra("id",galleryId2);
                        pictures.getActivity().startActivity(intent);
                    }
                }
            });
        }
    }

    //此内部类用于承载展示图文界面一张图和说明文字的布局
    public class ViewHolder1 extends RecyclerView.ViewHolder {

        private MyColorRelativeLayout relativeLayout = null;
        private MyViewIconKDY view= null;
        private MyImageView bg = null;
        private TextView text_title = null;

        private int galleryId = 0;

        public ViewHolder1(View itemView) {
            super(itemView);
            relativeLayout = (MyColorRelativeLayout)(itemView.findViewById(R.id.relativeLayout));
            view = (MyViewIconKDY)(itemView.findViewById(R.id.view));
            bg = (MyImageView)(itemView.findViewById(R.id.bg));
            text_title = (TextView)(itemView.findViewById(R.id.text_title));

            relativeLayout.firstLoad(skins);
            view.firstLoad(skins);

            // Single-image rows use the same shared 1200 ms window and the same "id" extra,
            // passing galleryId.
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    thisClickTime = System.currentTimeMillis();
                    if(thisClickTime - lastClickTime > 1200) {
                        lastClickTime = thisClickTime;
                        Intent intent = new Intent(pictures.getActivity(), PictureDetail.class);
                        intent.putExtra("id", galleryId);
                        pictures.getActivity().startActivity(intent);
                    }
                }
            });
        }
    }
}
