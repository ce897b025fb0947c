/*
 * Asks the server at the application's base URL plus "/Home/GetAppInfo" for app info as soon as it
 * is constructed, then applies the JSON reply. An "ad" value sets the image URL of the welcome
 * screen's MyImageView. An "articleSubtype" value is kept in a single Subtype row. A failed
 * request shows a toast only while Welcome is still shown. init must run before setZybGet, because
 * the callback uses zybDb and myImageView.
 */
package source.code.watch.film.welcome;

import android.app.Activity;

import java.util.List;

import my.zyb.afinal.ZYBDb;
import my.zyb.http.ZYBGet;

import org.json.JSONException;
import org.json.JSONObject;

import source.code.watch.film.R;
import source.code.watch.film.data.Subtype;
import source.code.watch.film.welcome.myviewgroup.MyImageView;

public class HttpGetControl {

    private Welcome welcome = null;//上下文对象
    private ZYBGet zybGet = null;//请求对象
    private ZYBDb zybDb = null;//数据库操作对象
    private MyImageView myImageView = null;//自定义图像对象

    /**
     * 带参数的构造器
     *
     * @param activity
     */
    public HttpGetControl(Activity activity) {

        welcome = (Welcome) activity;//获取传递过来的上下文对象
        init();//初始化
        setZybGet();//设置请求参数
    }

    /**
     * 初始化
     */
    private void init() {

        zybGet = new ZYBGet();//初始化请求对象
        zybDb = ZYBDb.create(welcome, "zyb");//创建数据库操作对象
        myImageView = (MyImageView) welcome.findViewById(R.id.myImageView);//获取自定义图片对象
    }

    /**
     * 设置请求参数
     */
    private void setZybGet() {

        zybGet.cancelTask();//取消任务

        //请求数据
        zybGet.get(welcome.getUrl() + "/Home/GetAppInfo", new ZYBGet.OnGetListener() {

            @Override
            public void getSuccess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);//将字符串转化成对象
                    if (jsonObject.has("ad"))//检查字段是否存在
                    {
                        // org.json getString returns "null" both for a JSON null and for that
                        // literal text, and the value is passed on as is. A value starting with
                        // "http:" is also used unchanged. Any other value is treated as relative,
                        // so "/img/a.png" becomes the base URL plus "/img/a.png".
                        if (jsonObject.getString("ad").equals("null"))//如果url不存在
                        {
                            myImageView.setUrl(jsonObject.getString("ad"));//设置图片URL和内容
                        } else if (jsonObject.getString("ad").startsWith("http:"))//如果url存在并是http请求
                        {
                            myImageView.setUrl(jsonObject.getString("ad"));//设置图片URL和内容
                        } else //如果url存在并不是http请求
                        {
                            myImageView.setUrl(welcome.getUrl() + jsonObject.getString("ad"));//设置图片URL和内容
                        }
                    }
                    if (jsonObject.has("articleSubtype"))//检查字段是否存在
                    {
                        List<Subtype> subtypes = zybDb.findAll(Subtype.class);//查询子类型
                        Subtype subtype = new Subtype();//创建子类型对象
                        subtype.setArticleSubtype(jsonObject.getString("articleSubtype"));//设置子类型
                        // The table holds one row: it is saved when empty, otherwise the first row
                        // is overwritten by its id.
                        if (subtypes.size() == 0)//如果不存在
                        {
                            zybDb.save(subtype);//保存
                        } else//如果存在
                        {
                            zybDb.update(subtype, "id=" + subtypes.get(0).getId());//更新
                        }
                    }
                } catch (JSONException e) {//发生异常
                    e.printStackTrace();
                }
            }

            @Override
            public void getError() {

                // The reply can arrive after Welcome is destroyed, and isShow is false from then
                // on, so no toast is shown on a dead screen.
                if (welcome.isShow())//如果界面没销毁
                {
                    welcome.setToast("\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25!");//弹出错误提示
                }
            }
        });
    }
}
