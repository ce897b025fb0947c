/*
 * Drives third-party sign-in inside the frame's drawer view. Each platform button calls login,
 * which runs Umeng OAuth; getUserInfo then fetches the profile, and setZybPostDL registers the
 * account with the app server and stores the returned user locally. The uid, userName and header
 * fields carry data between these asynchronous callbacks, so each step reads what the previous one
 * wrote. setRelativeVisible swaps the button panel with the waiting panel. On a successful server
 * reply the first User row is written with its logged-in flag set and control passes to
 * frame.login().
 */
package source.code.watch.film.hub.Loginorunlogin;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import my.zyb.afinal.ZYBDb;
import my.zyb.http.ZYBPostString;
import my.zyb.tools.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

import source.code.watch.film.R;
import source.code.watch.film.data.User;
import source.code.watch.film.hub.Frame;

/**
 * 登陆类，包含登陆逻辑。在此类决定进行登陆注册，且当前登陆状态为未登陆。
 *
 */
public class Login {
    //Frame frame 父弹框（弹框管理者）
    private Frame frame = null;
    //弹框本体
    private View sdView = null;
    //这部分是未登陆的图标
    private RelativeLayout login1_layout;
    //新浪按钮
    private Button but_xl;
    //微信按钮
    private Button but_wx;
    //QQ按钮
    private Button but_qq;
    //豆瓣按钮
    private Button but_db = null;
    //这部分是正在登陆的等待图标
    private RelativeLayout login2_layout = null;
    //ZYBPostString zybPostDL框架的登陆工具
    private ZYBPostString zybPostDL = null;
    //uid是友盟SDK提供的第三方信息识别号
    protected String uid;
    //userName是第三方平台提供的用户名
    protected String userName;
    //header 用户头像访问地址
    protected String header = null;
    //zybDb 框架的数据库工具
    private ZYBDb zybDb = null;
    //友盟SDK控制器
    private UMSocialService umSocialService = UMServiceFactory
            .getUMSocialService("com.umeng.login");
    //日志
    private MyLog myLog = null;

    //初始构造
    public Login(FragmentActivity mfrafem) {
        // The activity must be the Frame, because its drawer view, toasts and server URL are used
        // throughout; any other activity fails this cast.
        this.frame = (Frame) mfrafem;
        myLog = new MyLog();
        // Platform handlers are registered first, then views are looked up, then listeners are
        // attached; init2 depends on the buttons found in init.
        addUM();
        init();
        init2();

    }

    //友盟SDK的QQ与微信平台初始化
    private void addUM() {
        // Only QQ and WeChat handlers are added to the SDK here; Sina and Douban are used without
        // a handler of their own.
        UMQQSsoHandler qqnew = new UMQQSsoHandler(frame, "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        qqnew.addToSocialSDK();
        UMWXHandler wnew = new UMWXHandler(frame, "YOUR_WX_APP_ID",
                "YOUR_WX_APP_SECRET");
        wnew.addToSocialSDK();
    }

    private void init() {
        // The drawer view must already exist in the frame, because every button and panel is found
        // inside it.
        sdView = frame.getSDView();
        zybPostDL = new ZYBPostString();
        // Opens the same "zyb" database that OutLogin reads, so the stored User row is shared
        // between login and logout.
        zybDb = ZYBDb.create(frame, "zyb");
        // closeToast turns off the SDK's own toasts; progress is shown through frame.setToast
        // instead.
        umSocialService.getConfig().closeToast();
        but_xl = (Button) sdView.findViewById(R.id.but_xl);
        but_wx = (Button) sdView.findViewById(R.id.but_wx);
        but_qq = (Button) sdView.findViewById(R.id.but_qq);
        but_db = (Button) sdView.findViewById(R.id.but_db);
        login1_layout = (RelativeLayout) sdView
                .findViewById(R.id.login1_layout);
        login2_layout = (RelativeLayout) sdView
                .findViewById(R.id.login2_layout);
    }

    public UMSocialService getUmSocialService() {
        return umSocialService;
    }

    //如果是login1_layout即是需进行可用的时候，设置为有效状态或是可交互状态
    //否则为无效或不可交互的状态。后面的login2_layout与login1_layout是互斥的。
    public void setRelativeVisible(boolean isTrue) {
        // A panel is switched only when it is in the opposite VISIBLE/INVISIBLE state; a panel set
        // to GONE elsewhere is left unchanged. For example, setRelativeVisible(false) hides the
        // buttons and shows the waiting panel.
        if (isTrue) {
            if (login1_layout.getVisibility() == View.INVISIBLE) {
                login1_layout.setVisibility(View.VISIBLE);
            }
            if (login2_layout.getVisibility() == View.VISIBLE) {
                login2_layout.setVisibility(View.INVISIBLE);
            }
        } else {
            if (login1_layout.getVisibility() == View.VISIBLE) {
                login1_layout.setVisibility(View.INVISIBLE);
            }
            if (login2_layout.getVisibility() == View.INVISIBLE) {
                login2_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    // 设置按钮点击监听
    private void init2() {
        but_xl.setOnClickListener(new Click());
        but_wx.setOnClickListener(new Click());
        but_qq.setOnClickListener(new Click());
        but_db.setOnClickListener(new Click());
    }

    //platform是平台类型，type是平台类型的数字代号
    //当执行登陆时会到达这里。
    public void login(SHARE_MEDIA platform, final int type) {
        // The callbacks capture the type number and pass it through getUserInfo to setZybPostDL,
        // where it is sent to the server.
        umSocialService.doOauthVerify(frame, platform,
                new SocializeListeners.UMAuthListener() {

                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        frame.setToast("正在验证...");
                        myLog.e("umlog", "start");
                    }

                    @Override
                    public void onError(SocializeException e,
                                        SHARE_MEDIA platform) {
                        frame.setToast("发生故障...");
                        myLog.e("umlog", "error");
                    }

                    //友盟SDK的验证过程，到达这里，得到uid赋值给本应用，判空，
                    //并调用获取资料方法。
                    @Override
                    public void onComplete(Bundle value, SHARE_MEDIA platform) {
                        // The uid is stored in the field because setZybPostDL sends it later as
                        // openId.
                        uid = value.getString("uid");
                        myLog.e("uid", uid);

                        // TextUtils.isEmpty covers both a null and an empty uid, so profile
                        // fetching starts only with a usable id.
                        if (!TextUtils.isEmpty(uid)) {
                            getUserInfo(platform, type);
                        } else {
                            frame.setToast("授权失败...");
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        // Cancelling only writes a log entry; no message is shown to the user.
                        myLog.e("umlog", "cancel");
                    }
                });
    }

    //获取用户信息
    private void getUserInfo(SHARE_MEDIA platform, final int type) {
        umSocialService.getPlatformInfo(frame, platform,
                new SocializeListeners.UMDataListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(int status, Map<String, Object> info) {
                        // Only a status of 200 with a non-null map is used; any other status is
                        // logged and the flow stops without a toast.
                        if (status == 200 && info != null) {
                            if (info.containsKey("profile_image_url")) {
                                header = String.valueOf(info
                                        .get("profile_image_url"));
                            }

                            // Keys are read in order, so a later key overrides an earlier one:
                            // when both screen_name and nickname are present, the nickname wins,
                            // and headimgurl likewise overrides profile_image_url. If no name or
                            // image key is present, the field keeps whatever an earlier attempt
                            // left in it.
                            if (info.containsKey("screen_name")) {
                                userName = String.valueOf(info
                                        .get("screen_name"));
                            }

                            if (info.containsKey("nickname")) {
                                userName = String.valueOf(info.get("nickname"));
                            }

                            if (info.containsKey("headimgurl")) {
                                header = String
                                        .valueOf(info.get("headimgurl"));
                            }

                            // Registration starts before the values are logged and uses the fields
                            // just set.
                            setZybPostDL(type);
                            myLog.e("header", header);
                            myLog.e("userName", userName);
                        } else {
                            myLog.e("TestData", "发生错误：" + status);
                        }
                    }
                });
    }

    // 设置登录后台自动设置
    //在获取用户信息后，会到达这里，判断此设备的极光推送工具是否可用。可用则进行与服务器的会话登陆事务
    public void setZybPostDL(int type) {

        // Login requires a JPush registration ID because it is sent as deviceToken; with an empty
        // ID, only a waiting toast is shown and nothing is posted.
        if (JPushInterface.getRegistrationID(frame).length() != 0) {
            myLog.e("register", JPushInterface.getRegistrationID(frame));
            // Any request still pending is cancelled, so only the latest registration reply is
            // handled.
            zybPostDL.cancelTask();
            // Each text value is form-encoded with enc, while type is a number and goes in as is,
            // e.g. openId=...&userName=...&type=3&header=... for QQ.
            zybPostDL.postJson(
                    frame.getUrl() + "/User/OauthRegister",
                    "openId=" + enc(uid) + "&userName=" + enc(userName) + "&type=" + type
                            + "&header=" + enc(header) + "&deviceToken="
                            + enc(JPushInterface.getRegistrationID(frame)),
                    new ZYBPostString.OnPostJsonListener() {
                        //会话登陆成功将返回信息，判断成功与否，在判断是否存在敏感的信息，若都满足
                        //可对框架进行登陆处理了。
                        @Override
                        public void postJsonSuccess(String json) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                if (jsonObject.has("success")) {
                                    if (jsonObject.getBoolean("success")) {
                                        if (jsonObject.has("data")) {
                                            // data is parsed from its string form, which Android's
                                            // getString returns for either a nested object or a
                                            // JSON string.
                                            JSONObject data = new JSONObject(
                                                    jsonObject.getString("data"));
                                            // All three of id, username and header must be
                                            // present; otherwise the reply is dropped without a
                                            // message.
                                            if (data.has("id")
                                                    && data.has("username")
                                                    && data.has("header")) {
                                                List<User> list = zybDb
                                                        .findAll(User.class);
                                                User u = new User();
                                                u.setUserId(data.getInt("id"));
                                                u.setDl(true);
                                                u.setUsername(data
                                                        .getString("username"));
                                                u.setHeader(data
                                                        .getString("header"));
                                                // Only one User row is kept: if any row exists, the
                                                // first one is overwritten by its row id; otherwise
                                                // a new row is saved.
                                                if (list.size() != 0) {
                                                    zybDb.update(u,
                                                            "id="+list.get(0).getId());
                                                } else {
                                                    zybDb.save(u);
                                                }
                                                frame.login();
                                            }
                                        }
                                    } else {
                                        // A failed reply shows a message only when it carries a
                                        // statuscode.
                                        if (jsonObject.has("statuscode")) {
                                            toast(jsonObject
                                                    .getInt("statuscode"));
                                        }
                                    }
                                }
                            } catch (JSONException e) {

                                // A malformed reply is only printed to the log; no toast is shown.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void postJsonError() {
                            frame.setToast("服务器连接失败!");
                        }
                    });
        } else {
            frame.setToast("等待网络中...");
        }

    }

    //表单字段编码
    private static String enc(String s) {
        try {
            // String.valueOf turns a null field into the text "null" before encoding. For example,
            // "a b&c" becomes "a+b%26c".
            return URLEncoder.encode(String.valueOf(s), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform is required to support UTF-8, so returning the unencoded text
            // here is only a fallback for the checked exception.
            return String.valueOf(s);
        }
    }

    //根据错误码提示
    private void toast(int code) {
        // Known server codes map to a message; any other code shows nothing.
        switch (code) {
            case 100:
                frame.setToast("缺少必要信息!");
                break;
            case 101:
                frame.setToast("用户名已经存在!");
                break;
            case 102:
                frame.setToast("邮箱已被注册!");
                break;
            case 103:
                frame.setToast("用户名或密码错误!");
                break;
            case 104:
                frame.setToast("重复操作!");
                break;
            case 109:
                frame.setToast("信息错误!");
                break;
            default:
        }
    }

    //按钮点击处理中心
    private class Click implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Each button maps to a platform and to the numeric type sent to the server: Sina 1,
            // WeChat 2, QQ 3, Douban 4.
            switch (v.getId()) {
                case R.id.but_xl:
                    login(SHARE_MEDIA.SINA, 1);
                    break;
                case R.id.but_wx:
                    login(SHARE_MEDIA.WEIXIN, 2);
                    break;
                case R.id.but_qq:
                    login(SHARE_MEDIA.QQ, 3);
                    break;
                case R.id.but_db:
                    login(SHARE_MEDIA.DOUBAN, 4);
                    break;
                default:
                    break;
            }
        }
    }

}
