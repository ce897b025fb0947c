/*
 * Drives the settings screen: it looks up the screen's views from the MenuSet activity, gives each
 * one a click handler, and switches between a main list panel (relativeLayout1) and four
 * sub-panels (relativeLayout2 to relativeLayout5) by changing visibility and the title text. The
 * password and feedback panels open only when getUser finds a logged-in record in the local
 * database. That same call stores the userId sent with each later request. Network work goes
 * through one GET helper and two POST helpers, each guarded by its own busy flag that is cleared
 * on success, parse failure or error. back() returns from any sub-panel and closes the activity
 * from the main list.
 */
package source.code.watch.film.menuset;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import my.zyb.afinal.ZYBDb;
import my.zyb.http.ZYBGet;
import my.zyb.http.ZYBPostString;

import org.json.JSONException;
import org.json.JSONObject;

import source.code.watch.film.R;
import source.code.watch.film.data.User;

/**
 * 选择事件
 */
public class Incident {

    /**
     * Owning activity; the constructor casts the given Activity to it, so passing any other
     * Activity type throws ClassCastException.
     */
    private MenuSet menuSet = null;

    /**
     * Header bar views; tapping the bar hides the keyboard, and its title text names the visible
     * panel.
     */
    private RelativeLayout top_layout = null;
    private View view_back = null;
    private TextView title = null;

    /**
     * Panel containers: 1 is the main list, 2 to 5 are the sub-panels that replace it. A sub-panel
     * counts as open when relativeLayout1 is INVISIBLE, which back() relies on to choose between
     * returning and finishing.
     */
    private RelativeLayout relativeLayout1 = null;
    private RelativeLayout relativeLayout2 = null;
    private RelativeLayout relativeLayout3 = null;
    private RelativeLayout relativeLayout4 = null;
    private RelativeLayout relativeLayout5 = null;

    /**
     * Rows of the main list; each one opens a sub-panel or toggles push.
     */
    private RelativeLayout relativeLayout_skin = null;
    private RelativeLayout relativeLayout_mmxg = null;
    private RelativeLayout relativeLayout_push = null;
    private RelativeLayout relativeLayout_feed = null;
    private RelativeLayout relativeLayout_about = null;

    private Button skin_left = null;
    private Button skin_right = null;

    /**
     * Tap targets that each clear the matching password field.
     */
    private RelativeLayout relativeLayout_x1 = null;
    private RelativeLayout relativeLayout_x2 = null;
    private RelativeLayout relativeLayout_x3 = null;

    private EditText xgmm_edit1 = null;
    private EditText xgmm_edit2 = null;
    private EditText xgmm_edit3 = null;
    private EditText feed_edit = null;
    private TextView text_gy = null;

    /**
     * Keyboard managers, one per input field, all taken from the same system service; every hide
     * call passes the window token of the view that was tapped.
     */
    private InputMethodManager xgmm_edit1_input = null;
    private InputMethodManager xgmm_edit2_input = null;
    private InputMethodManager xgmm_edit3_input = null;
    private InputMethodManager feed_edit_input = null;

    private Button xgmm_button = null;
    private Button feed_btn = null;

    /**
     * Local database and HTTP helpers; the password change and the feedback post each have their
     * own POST instance.
     */
    private ZYBDb zybDb = null;
    private ZYBGet zybGet = null;
    private ZYBPostString zybPostMM = null;
    private ZYBPostString zybPostFD = null;

    /**
     * Busy flags: while one is true, a repeated tap on the same action starts no new request. Each
     * is reset in both the success and the error callback.
     */
    private boolean isPostMM = false;
    private boolean isPostFD = false;
    private boolean isGetGY = false;

    /**
     * Set by getUser from the first stored User. It stays 0 until getUser finds a record, and it
     * is sent as userId in both POST bodies.
     */
    private int userId = 0;

    /**
     * init must run before init2 because init2 attaches listeners to the views that init looks up.
     * Both need the activity's content view to be set already.
     */
    public Incident(Activity activity) {
        menuSet = (MenuSet) activity;
        init();
        init2();
    }

    /**
     * Finds every view by id in the activity's layout; a missing id leaves its field null, and the
     * later listener call in init2 then throws NullPointerException.
     */
    private void init() {
        zybDb = ZYBDb.create(menuSet,"zyb");
        zybGet = new ZYBGet();
        zybPostMM = new ZYBPostString();
        zybPostFD = new ZYBPostString();
        top_layout = (RelativeLayout) menuSet.findViewById(R.id.top_layout);
        view_back = menuSet.findViewById(R.id.view_back);
        title = (TextView) menuSet.findViewById(R.id.title);
        relativeLayout1 = (RelativeLayout) menuSet.findViewById(R.id.relativeLayout1);
        relativeLayout2 = (RelativeLayout) menuSet.findViewById(R.id.relativeLayout2);
        relativeLayout3 = (RelativeLayout) menuSet.findViewById(R.id.relativeLayout3);
        relativeLayout4 = (RelativeLayout) menuSet.findViewById(R.id.relativeLayout4);
        relativeLayout5 = (RelativeLayout) menuSet.findViewById(R.id.relativeLayout5);
        relativeLayout_skin = (RelativeLayout) menuSet.findViewById(R.id.relativeLayout_skin);
        relativeLayout_mmxg = (RelativeLayout) menuSet.findViewById(R.id.relativeLayout_mmxg);
        relativeLayout_push = (RelativeLayout) menuSet.findViewById(R.id.relativeLayout_push);
        relativeLayout_feed = (RelativeLayout) menuSet.findViewById(R.id.relativeLayout_feed);
        relativeLayout_about = (RelativeLayout) menuSet.findViewById(R.id.relativeLayout_about);
        skin_left = (Button) menuSet.findViewById(R.id.skin_left);
        skin_right = (Button) menuSet.findViewById(R.id.skin_right);
        relativeLayout_x1 = (RelativeLayout) menuSet.findViewById(R.id.relativeLayout_x1);
        relativeLayout_x2 = (RelativeLayout) menuSet.findViewById(R.id.relativeLayout_x2);
        relativeLayout_x3 = (RelativeLayout) menuSet.findViewById(R.id.relativeLayout_x3);
        xgmm_edit1 = (EditText) menuSet.findViewById(R.id.xgmm_edit1);
        xgmm_edit2 = (EditText) menuSet.findViewById(R.id.xgmm_edit2);
        xgmm_edit3 = (EditText) menuSet.findViewById(R.id.xgmm_edit3);
        feed_edit = (EditText) menuSet.findViewById(R.id.feed_edit);
        text_gy = (TextView) menuSet.findViewById(R.id.text_gy);
        xgmm_button = (Button) menuSet.findViewById(R.id.xgmm_button);
        feed_btn = (Button) menuSet.findViewById(R.id.feed_btn);
        // The four managers come from each field's context and are used only to hide the soft
        // keyboard.
        xgmm_edit1_input = (InputMethodManager) xgmm_edit1.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        xgmm_edit2_input = (InputMethodManager) xgmm_edit2.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        xgmm_edit3_input = (InputMethodManager) xgmm_edit3.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        feed_edit_input = (InputMethodManager) feed_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Each view gets its own Click instance; the instances hold no state, so the behaviour depends
     * only on the id of the tapped view.
     */
    private void init2() {
        top_layout.setOnClickListener(new Click());
        view_back.setOnClickListener(new Click());
        relativeLayout_skin.setOnClickListener(new Click());
        relativeLayout_mmxg.setOnClickListener(new Click());
        relativeLayout_push.setOnClickListener(new Click());
        relativeLayout_feed.setOnClickListener(new Click());
        relativeLayout_about.setOnClickListener(new Click());
        skin_left.setOnClickListener(new Click());
        skin_right.setOnClickListener(new Click());
        relativeLayout3.setOnClickListener(new Click());
        relativeLayout4.setOnClickListener(new Click());
        relativeLayout_x1.setOnClickListener(new Click());
        relativeLayout_x2.setOnClickListener(new Click());
        relativeLayout_x3.setOnClickListener(new Click());
        xgmm_button.setOnClickListener(new Click());
        feed_btn.setOnClickListener(new Click());
    }

    /**
     * Routes every tap by view id. Opening a sub-panel hides relativeLayout1 and shows the target
     * panel, checking the current visibility first so that a repeated tap changes nothing.
     */
    private class Click implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_layout:
                    // Tapping the header only dismisses the keyboard, whichever of the four fields
                    // had it.
                    xgmm_edit1_input.hideSoftInputFromWindow(top_layout.getWindowToken(), 0);
                    xgmm_edit2_input.hideSoftInputFromWindow(top_layout.getWindowToken(), 0);
                    xgmm_edit3_input.hideSoftInputFromWindow(top_layout.getWindowToken(), 0);
                    feed_edit_input.hideSoftInputFromWindow(top_layout.getWindowToken(), 0);
                    break;
                // back() runs first, then the keyboard is hidden using the back view's window
                // token.
                case R.id.view_back:
                    back();
                    xgmm_edit1_input.hideSoftInputFromWindow(view_back.getWindowToken(), 0);
                    xgmm_edit2_input.hideSoftInputFromWindow(view_back.getWindowToken(), 0);
                    xgmm_edit3_input.hideSoftInputFromWindow(view_back.getWindowToken(), 0);
                    feed_edit_input.hideSoftInputFromWindow(view_back.getWindowToken(), 0);
                    break;
                case R.id.relativeLayout_skin:
                    if (relativeLayout1.getVisibility()==View.VISIBLE) {
                        relativeLayout1.setVisibility(View.INVISIBLE);
                    }
                    if (relativeLayout2.getVisibility()==View.INVISIBLE) {
                        relativeLayout2.setVisibility(View.VISIBLE);
                    }
                    title.setText("设置");
                    break;
                case R.id.relativeLayout_mmxg:
                    // getUser also refreshes userId, so the id sent later comes from the record
                    // read when the panel was opened.
                    if (getUser()) {
                        if (relativeLayout1.getVisibility() == View.VISIBLE) {
                            relativeLayout1.setVisibility(View.INVISIBLE);
                        }
                        if (relativeLayout3.getVisibility() == View.INVISIBLE) {
                            relativeLayout3.setVisibility(View.VISIBLE);
                        }
                        title.setText("修改密码");
                    }else {
                        menuSet.setToast("请先登录!");
                    }
                    break;
                case R.id.relativeLayout_push:
                    // Toggles the push service: a stopped service is resumed, otherwise it is
                    // stopped, with a message for each case.
                    if (JPushInterface.isPushStopped(menuSet.getApplicationContext())) {
                        JPushInterface.resumePush(menuSet.getApplicationContext());
                        menuSet.setToast("推送服务已重新开启!");
                    }else{
                        JPushInterface.stopPush(menuSet.getApplicationContext());
                        menuSet.setToast("推送服务已被停止!");
                    }
                    break;
                case R.id.relativeLayout_feed:
                    if (getUser()) {
                        if (relativeLayout1.getVisibility()==View.VISIBLE) {
                            relativeLayout1.setVisibility(View.INVISIBLE);
                        }
                        if (relativeLayout4.getVisibility()==View.INVISIBLE) {
                            relativeLayout4.setVisibility(View.VISIBLE);
                        }
                        title.setText("用户反馈");
                    }else {
                        menuSet.setToast("请先登录!");
                    }
                    break;
                case R.id.relativeLayout_about:
                    if (relativeLayout1.getVisibility()==View.VISIBLE) {
                        relativeLayout1.setVisibility(View.INVISIBLE);
                    }
                    if (relativeLayout5.getVisibility()==View.INVISIBLE) {
                        relativeLayout5.setVisibility(View.VISIBLE);
                    }
                    title.setText("关于");
                    // The about text is requested each time the panel opens; getGY skips the call
                    // while an earlier request is still pending.
                    getGY();
                    break;
                case R.id.skin_left:
                    // A tap on the button that is already selected does nothing; otherwise the
                    // activity swaps the skin.
                    if (!skin_left.isSelected()) {
                        menuSet.change();
                    }
                    break;
                case R.id.skin_right:
                    if (!skin_right.isSelected()) {
                        menuSet.change();
                    }
                    break;
                // Taps on the background of the password or feedback panel hide that panel's
                // keyboard.
                case R.id.relativeLayout3:
                    xgmm_edit1_input.hideSoftInputFromWindow(relativeLayout3.getWindowToken(), 0);
                    xgmm_edit2_input.hideSoftInputFromWindow(relativeLayout3.getWindowToken(), 0);
                    xgmm_edit3_input.hideSoftInputFromWindow(relativeLayout3.getWindowToken(), 0);
                    break;
                case R.id.relativeLayout4:
                    feed_edit_input.hideSoftInputFromWindow(relativeLayout4.getWindowToken(), 0);
                    break;
                // Each clear button empties only its own field but hides the keyboard for all
                // three password fields.
                case R.id.relativeLayout_x1:
                    xgmm_edit1.setText("");
                    xgmm_edit1_input.hideSoftInputFromWindow(relativeLayout_x1.getWindowToken(), 0);
                    xgmm_edit2_input.hideSoftInputFromWindow(relativeLayout_x1.getWindowToken(), 0);
                    xgmm_edit3_input.hideSoftInputFromWindow(relativeLayout_x1.getWindowToken(), 0);
                    break;
                case R.id.relativeLayout_x2:
                    xgmm_edit2.setText("");
                    xgmm_edit1_input.hideSoftInputFromWindow(relativeLayout_x2.getWindowToken(), 0);
                    xgmm_edit2_input.hideSoftInputFromWindow(relativeLayout_x2.getWindowToken(), 0);
                    xgmm_edit3_input.hideSoftInputFromWindow(relativeLayout_x2.getWindowToken(), 0);
                    break;
                case R.id.relativeLayout_x3:
                    xgmm_edit3.setText("");
                    xgmm_edit1_input.hideSoftInputFromWindow(relativeLayout_x3.getWindowToken(), 0);
                    xgmm_edit2_input.hideSoftInputFromWindow(relativeLayout_x3.getWindowToken(), 0);
                    xgmm_edit3_input.hideSoftInputFromWindow(relativeLayout_x3.getWindowToken(), 0);
                    break;
                case R.id.xgmm_button:
                    // The checks run in order and stop at the first failure, so each tap sets at
                    // most one error. The current password must be 6 to 16 characters after
                    // trimming, the new one likewise, and the repeat must match the new one
                    // exactly. Example: a current password of "abc12" (5 characters) sets the
                    // error on field 1, and the other fields are not checked.
                    if (
                            (xgmm_edit1.getText().toString().trim().length() >= 6) &&
                                    (xgmm_edit1.getText().toString().trim().length() <= 16)
                            ) {
                        if (
                                (xgmm_edit2.getText().toString().trim().length() >= 6) &&
                                        (xgmm_edit2.getText().toString().trim().length() <= 16)
                                ) {
                            if (
                                    xgmm_edit2.getText().toString().trim().equals(xgmm_edit3.getText().toString().trim())
                                    ) {
                                postMM();
                            }else {
                                xgmm_edit3.setError("两次输入的密码不相同");
                            }
                        }else {
                            xgmm_edit2.setError("密码长度在6~16之间!");
                        }
                    }else {
                        xgmm_edit1.setError("密码长度在6~16之间!");
                    }
                    // The keyboard is hidden whether or not validation passed.
                    xgmm_edit1_input.hideSoftInputFromWindow(xgmm_button.getWindowToken(), 0);
                    xgmm_edit2_input.hideSoftInputFromWindow(xgmm_button.getWindowToken(), 0);
                    xgmm_edit3_input.hideSoftInputFromWindow(xgmm_button.getWindowToken(), 0);
                    break;
                case R.id.feed_btn:
                    // Text made only of spaces trims to length 0 and is rejected the same way as
                    // empty text.
                    if (feed_edit.getText().toString().trim().length() == 0){
                        feed_edit.setError("反馈内容不能为空!");
                    }else{
                        postFD();
                    }
                    feed_edit_input.hideSoftInputFromWindow(feed_btn.getWindowToken(), 0);
                    break;
            }
        }
    }

    /**
     * Loads the about text from the server for panel 5.
     */
    private void getGY() {
        if (!isGetGY) {
            isGetGY = true;
            // The GET helper is told to cancel its current task before the new request starts.
            zybGet.cancelTask();
            zybGet.get(menuSet.getUrl() + "/Home/GetAppInfo", new ZYBGet.OnGetListener() {
                @Override
                public void getSuccess(String string) {
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        // A response without aboutInfo leaves the text unchanged. The text is
                        // written only while the about panel is still visible, so a reply that
                        // arrives after back() is dropped.
                        if (jsonObject.has("aboutInfo")) {
                            if (relativeLayout5.getVisibility() == View.VISIBLE) {
                                text_gy.setText(jsonObject.getString("aboutInfo"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }finally {
                        // Cleared in finally so that a malformed response does not leave the flag
                        // set and block later requests.
                        isGetGY = false;
                    }
                }

                @Override
                public void getError() {
                    // Connection errors are reported only while the about panel is visible.
                    if (relativeLayout5.getVisibility() == View.VISIBLE) {
                        menuSet.setToast("服务器连接失败!");
                    }
                    isGetGY = false;
                }
            });
        }
    }

    /**
     * Sends the password change once the click handler's validation has passed; the body is made
     * of key=value pairs joined by &.
     */
    private void postMM() {
        if (!isPostMM) {
            // Set before the request so that a second tap during the round trip is ignored.
            isPostMM = true;
            // The password values are URL-encoded before they are joined into the body. Field 3
            // is sent as the new password, and it equals field 2 here.
            zybPostMM.postJson(
                    menuSet.getUrl() + "/User/ChangePassword",
                    "userId=" + userId + "&" +
                            "oldPassword=" + encodeParam(xgmm_edit1.getText().toString().trim()) + "&" +
                            "newPassword=" + encodeParam(xgmm_edit3.getText().toString().trim()),
                    new ZYBPostString.OnPostJsonListener() {
                        @Override
                        public void postJsonSuccess(String string) {
                            try {
                                JSONObject jsonObject = new JSONObject(string);
                                // A response without a success key shows nothing. The reply is
                                // handled only while the password panel is visible; on success,
                                // back() clears all the fields and returns to the main list.
                                if (jsonObject.has("success")) {
                                    if (relativeLayout3.getVisibility() == View.VISIBLE) {
                                        if (jsonObject.getBoolean("success")) {
                                            menuSet.setToast("密码修改成功!");
                                            back();
                                        }else{
                                            // On failure the server's statuscode picks the
                                            // message; if it has none, nothing is shown.
                                            if (jsonObject.has("statuscode")) {
                                                toast(jsonObject.getInt("statuscode"));
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }finally {
                                isPostMM = false;
                            }
                        }

                        @Override
                        public void postJsonError() {
                            if (relativeLayout3.getVisibility() == View.VISIBLE) {
                                menuSet.setToast("服务器连接失败!");
                            }
                            isPostMM = false;
                        }
                    }
            );
        }
    }

    /**
     * URL-encodes one value as UTF-8 so that characters such as & or = in user text cannot split
     * the body or add fields to it; a space becomes +. Example: "a&b c" becomes "a%26b+c".
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run; the
            // exception is rethrown unchecked so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Posts the trimmed feedback text with the current userId, guarded by isPostFD in the same way
     * as the password post.
     */
    private void postFD() {
        if (!isPostFD) {
            isPostFD = true;
            zybPostFD.postJson(
                    menuSet.getUrl() + "/Home/FeedBack",
                    "userId=" + userId + "&" +
                            "content=" + encodeParam(feed_edit.getText().toString().trim()),
                    new ZYBPostString.OnPostJsonListener() {
                        @Override
                        public void postJsonSuccess(String string) {
                            try {
                                JSONObject jsonObject = new JSONObject(string);
                                if (jsonObject.has("success")) {
                                    // The success toast and back() run only when the server
                                    // reports success while the feedback panel is visible. A
                                    // response without a success key shows nothing.
                                    if (jsonObject.getBoolean("success") && relativeLayout4.getVisibility() == View.VISIBLE) {
                                        menuSet.setToast("反馈成功!");
                                        back();
                                    }else {
                                        menuSet.setToast("反馈失败!");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }finally {
                                isPostFD = false;
                            }
                        }

                        @Override
                        public void postJsonError() {
                            // Errors are reported only while the feedback panel is visible.
                            if (relativeLayout4.getVisibility() == View.VISIBLE) {
                                menuSet.setToast("服务器连接失败!");
                            }
                            isPostFD = false;
                        }
                    }
            );
        }
    }

    /**
     * Maps a server status code to a message; codes that are not listed, such as 105, show
     * nothing.
     */
    private void toast(int statuscode) {
        switch (statuscode){
            case 100: menuSet.setToast("缺少必要信息!"); break;
            case 101: menuSet.setToast("用户名已经存在!"); break;
            case 102: menuSet.setToast("邮箱已被注册!"); break;
            case 103: menuSet.setToast("用户名或密码错误!"); break;
            case 104: menuSet.setToast("重复操作!"); break;
            case 109: menuSet.setToast("信息错误!"); break;
        }
    }

    /**
     * Returns from any sub-panel to the main list and resets the title and all four input fields.
     * When the main list is already showing, it finishes the activity instead. Both the back view
     * and the system back key come here.
     */
    public void back() {
        if (relativeLayout1.getVisibility()==View.INVISIBLE) {
            relativeLayout1.setVisibility(View.VISIBLE);
            title.setText("设置");
            xgmm_edit1.setText("");
            xgmm_edit2.setText("");
            xgmm_edit3.setText("");
            feed_edit.setText("");
            if (relativeLayout2.getVisibility() == View.VISIBLE) {
                relativeLayout2.setVisibility(View.INVISIBLE);
            }
            if (relativeLayout3.getVisibility() == View.VISIBLE) {
                relativeLayout3.setVisibility(View.INVISIBLE);
            }
            if (relativeLayout4.getVisibility() == View.VISIBLE) {
                relativeLayout4.setVisibility(View.INVISIBLE);
            }
            if (relativeLayout5.getVisibility() == View.VISIBLE) {
                relativeLayout5.setVisibility(View.INVISIBLE);
            }
        }else{
            menuSet.finish();
        }
    }

    /**
     * Reads all User rows but uses only the first: its id goes into userId and its getDl flag is
     * returned. An empty table returns false and leaves userId as it was.
     */
    private boolean getUser() {
        List<User> users = zybDb.findAll(User.class);
        boolean dl = false;
        if (users.size() != 0) {
            userId = users.get(0).getUserId();
            dl = users.get(0).getDl();
        }
        return dl;
    }
}
