/*
 * Fills the pager with image URLs from the intent's "json" extra, keeps the "n/total" title in
 * step with the page shown, and saves the current image under DCIM/Camera when the download view
 * is clicked. The constructor's order matters. init finds views and creates the list. init2 builds
 * the adapter and listeners over that list. getJson then fills it and jumps to the start page,
 * since it needs the adapter to exist. The adapter, the title and the download handler all read
 * the same list.
 */
package source.code.watch.film.detail.atpictures;

import android.app.Activity;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import my.zyb.afinal.ZYBHttp;
import my.zyb.afinal.http.AjaxCallBack;
import my.zyb.tools.ZYBMD5;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import source.code.watch.film.R;
import source.code.watch.film.hub.myviewgroup.MyViewPager;

/**
 * 作用:ViewPager的事件
 */
public class VPagerIncident {

    private PictureDetail pictureDetail=null;
    private MyViewPager viewPager=null;
    private TextView top_center=null;
    private ImageAdapter imageAdapter=null;
    private List<String> list=null;
    private View download_view=null;

    private ZYBHttp zybHttp=null;
    protected ZYBMD5 zybmd5=null;

    /**
     * Extension added to the saved file name; it keeps its value between clicks and is switched to
     * match each image.
     */
    private String end=".png";

    public VPagerIncident(Activity activity){

        pictureDetail=(PictureDetail)activity;

        zybHttp=new ZYBHttp();
        zybmd5=new ZYBMD5();

        init();
        init2();
        getJson();

    }

    private void init(){

        viewPager=(MyViewPager)pictureDetail.findViewById(R.id.viewPager);
        top_center=(TextView)pictureDetail.findViewById(R.id.top_center);
        download_view=pictureDetail.findViewById(R.id.download_view);

        list=new ArrayList<>();

        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);

    }

    /**
     * 获取传递过来的数据
     */
    private void getJson(){

        try {

            // Malformed JSON throws JSONException, caught below, which leaves the pager empty and
            // the title unchanged.
            JSONObject jsonObject=new JSONObject(pictureDetail.getIntent().getStringExtra("json"));

            if(jsonObject.has("images")){

                JSONArray jsonArray=jsonObject.getJSONArray("images");

                // Clearing first makes the list hold only this extra's images.
                list.clear();

                for(int j=0;j<jsonArray.length();j++){

                    list.add(jsonArray.getString(j));

                }

                // The adapter already holds this same list from init2; notifying it makes the
                // pager pick up the new page count.
                imageAdapter.setList(list);
                imageAdapter.notifyDataSetChanged();

            }

            // The index is applied after the images are loaded so the page exists. For example,
            // index 2 with 5 images shows "3/5". Without "index" the title is not set here.
            if(jsonObject.has("index")){

                viewPager.setCurrentItem(jsonObject.getInt("index"),false);
                top_center.setText((jsonObject.getInt("index")+1)+"/"+list.size());

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void init2(){

        imageAdapter=new ImageAdapter();
        imageAdapter.setList(list);
        viewPager.setAdapter(imageAdapter);

        viewPager.setOnPageChangeListener(new PageChange());

        download_view.setOnClickListener(new Click());

    }

    private class PageChange implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int i, float v, int i1) {



        }

        @Override
        public void onPageSelected(int i) {



        }

        @Override
        public void onPageScrollStateChanged(int i) {

            // The title is refreshed only once a swipe settles, reading the pager's current item
            // rather than a callback argument.
            if(i==ViewPager.SCROLL_STATE_IDLE){

                top_center.setText((viewPager.getCurrentItem()+1)+"/"+list.size());

            }

        }

    }

    private class Click implements View.OnClickListener{

        @Override
        public void onClick(View view) {

            // With an empty list, the current item 0 is not below a size of 0, so the "no image"
            // toast is shown instead of downloading.
            if(viewPager.getCurrentItem()<list.size()){

                pictureDetail.setToast("正在请求网络...");

                // A URL ending in "gif" in any letter case, such as ".../a.GIF", is saved as
                // ".gif"; every other URL is saved as ".png".
                if(list.get(viewPager.getCurrentItem()).toLowerCase().endsWith("gif")){

                    if(!end.equals(".gif")){

                        end=".gif";

                    }

                }else{

                    if(!end.equals(".png")){

                        end=".png";

                    }

                }

                // The file name is the MD5 of the URL plus the extension, so downloading the same
                // URL again targets the same path.
                zybHttp.download(list.get(viewPager.getCurrentItem()),Environment.getExternalStorageDirectory().getPath()+"/DCIM/Camera/"+zybmd5.md5(list.get(viewPager.getCurrentItem()))+end,new AjaxCallBack<File>() {

                    @Override
                    public void onSuccess(File file) {
                        super.onSuccess(file);

                        pictureDetail.setToast("图片已保存至:"+Environment.getExternalStorageDirectory().getPath()+"/DCIM/Camera/"+zybmd5.md5(list.get(viewPager.getCurrentItem()))+end);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);

                        pictureDetail.setToast("图片下载失败!");
                    }

                });

            }else{

                pictureDetail.setToast("当前无图片可下载!");

            }

        }

    }

}
