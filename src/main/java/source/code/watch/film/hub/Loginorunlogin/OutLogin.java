/*
 * Shows the signed-in user's panel and logs the user out. setRelativeVisible fills the avatar and
 * name from the first stored User row. The exit button calls setZybPostDL, which posts the stored
 * server user id and the JPush device token to /User/LogOut. On success the User row is kept but
 * its logged-in flag is cleared, the Collect and SubscriptionId tables are emptied, and
 * frame.login() is called; when no User row exists, the same local cleanup runs without a request.
 * The isPostDL flag stops a second logout from starting while one is pending.
 */
package source.code.watch.film.hub.Loginorunlogin;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import java.util.List;

import my.zyb.afinal.ZYBDb;
import my.zyb.http.ZYBPostString;
import my.zyb.tools.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

import source.code.watch.film.R;
import source.code.watch.film.data.Collect;
import source.code.watch.film.data.SubscriptionId;
import source.code.watch.film.data.User;
import source.code.watch.film.hub.Frame;
import source.code.watch.film.hub.myviewgroup.MyImageView;

/**
 * 判断是否退出的类，也是对已成功登陆的用户显示的界面
 *
 */

public class OutLogin {
    //父弹框对象
    private Frame frame = null;
    //弹框本身
    private View sdView = null;
    //退出登陆按钮
    private Button but_left_exit = null;

    private RelativeLayout left_bottom_layout = null;
    //显示头像的视图
    private MyImageView left_head_view = null;
    //显示用户名的文本视图
    private TextView name = null;
    //zybPostDL 框架提供的常规登陆退出服务组件
    private ZYBPostString zybPostDL = null;
    //zybDb 框架提供的数据库
    private ZYBDb zybDb = null;
    //isPostDL 是否正在登出
    private boolean isPostDL = false;
    //日志
    private MyLog myLog = null;

    //初始构造，需要父组件
    public OutLogin(FragmentActivity activity) {
        // The activity must be the Frame, because its drawer view, server URL and toasts are used
        // by every method.
        frame = (Frame) activity;
        zybPostDL = new ZYBPostString();
        myLog = new MyLog();
        init();
        init2();
    }

    private void init() {
        sdView = frame.getSDView();
        // Opens the same "zyb" database that Login writes, so the User row read here is the one
        // saved after sign-in.
        zybDb = ZYBDb.create(frame, "zyb");
        left_bottom_layout = (RelativeLayout) sdView.findViewById(R.id.left_bottom_layout);
        but_left_exit = (Button) sdView.findViewById(R.id.but_left_exit);
        left_head_view = (MyImageView) sdView.findViewById(R.id.left_head_view);
        name = (TextView) sdView.findViewById(R.id.name);
    }

    public void setRelativeVisible(boolean isTrue) {
        if (isTrue) {
            // The panel is shown only from GONE and hidden only from VISIBLE, so an INVISIBLE
            // panel is left as it is.
            if (left_bottom_layout.getVisibility() == View.GONE) {
                left_bottom_layout.setVisibility(View.VISIBLE);
            }

            List<User> list = zybDb.findAll(User.class);
            if (list.size() != 0) {
                // The stored header decides the avatar URL: the text "null" and values starting
                // with "http:" are passed as they are, and anything else is treated as a path on
                // the app server, e.g. "/img/a.jpg" becomes frame.getUrl() + "/img/a.jpg".
                if (list.get(0).getHeader().equals("null")) {
                    left_head_view.setUrl(list.get(0).getHeader());
                } else if (list.get(0).getHeader().startsWith("http:")) {
                    left_head_view.setUrl(list.get(0).getHeader());
                } else {
                    left_head_view
                            .setUrl(frame.getUrl() + list.get(0).getHeader());
                }
                name.setText(list.get(0).getUsername());
            }
        } else {
            if (left_bottom_layout.getVisibility() == View.VISIBLE) {
                left_bottom_layout.setVisibility(View.GONE);
            }
        }
    }

    // 设置按钮点击监听
    private void init2() {
        but_left_exit.setOnClickListener(new Click());
    }

    // 设置登出

    public void setZybPostDL() {
        // The flag is set before any work and cleared on each completion path (the finally block,
        // the error callback and the no-user branch), so a failed logout can be retried.
        if (!isPostDL) {
            isPostDL = true;

            List<User> list = zybDb.findAll(User.class);
            if (list.size() != 0) {
                myLog.e(
                        "register",
                        JPushInterface.getRegistrationID(frame));
                // A pending request is cancelled, so only this logout reply is handled.
                zybPostDL.cancelTask();
                // getUserId is the id the server returned at sign-in, while getId, used below, is
                // the local row id.
                zybPostDL.postJson(
                        frame.getUrl() + "/User/LogOut",
                        "userId=" + list.get(0).getUserId()
                                + "&deviceToken="
                                + JPushInterface.getRegistrationID(frame),
                        new ZYBPostString.OnPostJsonListener() {
                            @Override
                            public void postJsonSuccess(String json) {
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    if (jsonObject.has("success")) {
                                        if (jsonObject.getBoolean("success")) {
                                            List<User> list = zybDb
                                                    .findAll(User.class);
                                            if (list.size() != 0) {
                                                // A new User is built from the stored values with
                                                // only the logged-in flag changed, then written over
                                                // the first row by its row id.
                                                User u = new User();
                                                u.setUserId(list.get(0)
                                                        .getUserId());
                                                u.setDl(false);
                                                u.setUsername(list.get(0).getUsername());
                                                u.setHeader(list.get(0).getHeader());
                                                zybDb.update(u,
                                                        "id="
                                                                + list.get(0)
                                                                .getId());
                                            }
                                            // Local collections and subscriptions are wiped only
                                            // after the server confirms; a failed reply keeps
                                            // them.
                                            zybDb.deleteAll(Collect.class);
                                            zybDb.deleteAll(SubscriptionId.class);
                                            frame.login();
                                        } else {
                                            if (jsonObject.has("statuscode")) {
                                                toast(jsonObject
                                                        .getInt("statuscode"));
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } finally {
                                    // This also runs when parsing throws or the success key is
                                    // missing, so the flag is released whenever a reply arrives.
                                    isPostDL = false;
                                }
                            }

                            @Override
                            public void postJsonError() {
                                frame.setToast("服务器连接失败!");
                                isPostDL = false;
                            }
                        });
            } else {
                // With no stored user there is nothing to send, so local data is cleared and the
                // frame is refreshed at once.
                zybDb.deleteAll(Collect.class);
                zybDb.deleteAll(SubscriptionId.class);
                frame.login();
                isPostDL = false;
            }
        }
    }

    private void toast(int code) {
        // Known server codes map to a message; other codes show nothing.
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

    private class Click implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Only the exit button is handled; clicks on other views do nothing.
            switch (v.getId()) {
                case R.id.but_left_exit:
                    setZybPostDL();
                    break;
                default:
            }
        }
    }

}
