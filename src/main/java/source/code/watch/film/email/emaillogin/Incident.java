/*
 * Runs the email login screen, which has three stacked panels: relativeLayout1 for login,
 * relativeLayout2 for entering an email for a password reset, and relativeLayout3 for entering the
 * emailed code and a new password. The constructor looks up every view and attaches a click
 * listener to each. Taps either validate input and start one of three POST requests, or move
 * between panels: the forgot text goes 1→2, a successful email request goes 2→3, and back()
 * reverses one step. Each request has its own poster and busy flag. A successful login or password
 * change stores one User row, broadcasts a "Frame" intent and finishes the activity. Responses are
 * ignored when the panel that sent them is no longer visible.
 */
package source.code.watch.film.email.emaillogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import my.zyb.http.ZYBPostString;
import my.zyb.tools.MyLog;
import my.zyb.tools.ZYBEmailVerification;

import org.json.JSONException;
import org.json.JSONObject;

import source.code.watch.film.R;
import source.code.watch.film.data.User;

/**
 * Keeps references to the views of the hosting layout and the request state shared by the listener
 * and the post methods. The activity's layout must already be inflated, because init() reads every
 * view through findViewById and then calls methods on several of them.
 */
public class Incident {
    /**
     * The host activity, cast to EmailLogin so the class can use getUrl(), setToast() and
     * finish(). The same activity is also the Context passed to the database and to
     * JPushInterface.
     */
    private EmailLogin emailLogin = null;
    private RelativeLayout top_layout = null;
    private View view_back = null;
    private TextView title = null;
    private RelativeLayout relativeLayout1 = null;
    private RelativeLayout relativeLayout2 = null;
    private RelativeLayout relativeLayout3 = null;
    private Button login_button = null;
    private TextView forget_text = null;
    private EditText login_edit2 = null;
    private EditText login_edit3 = null;
    /**
     * Clear buttons for the two login fields (x1 for the email, x2 for the password). Tapping one
     * empties its field and hides the keyboard.
     */
    private RelativeLayout relativeLayout_x1 = null;
    private RelativeLayout relativeLayout_x2 = null;
    private EditText forget1_edit = null;
    private RelativeLayout relativeLayout_forget1_x = null;
    private Button forget1_button = null;
    private EditText forget2_edit = null;
    private RelativeLayout relativeLayout_forget2_x = null;
    private EditText forget2_edit2 = null;
    private EditText forget2_edit3 = null;
    private RelativeLayout relativeLayout_forget2_x1 = null;
    private RelativeLayout relativeLayout_forget2_x2 = null;
    private Button forget2_button = null;
    /**
     * All six managers come from the same system service lookup, each through its own EditText's
     * context. Every hide call passes the window token of the view that was tapped, so whichever
     * manager is used closes the keyboard for that window.
     */
    private InputMethodManager login_edit2_input = null;
    private InputMethodManager login_edit3_input = null;
    private InputMethodManager forget1_edit_input = null;
    private InputMethodManager forget2_edit_input = null;
    private InputMethodManager forget2_edit2_input = null;
    private InputMethodManager forget2_edit3_input = null;
    /**
     * Database opened under the name "zyb". This class only uses it to store the logged-in User
     * row.
     */
    private ZYBDb zybDb = null;
    /**
     * There is one poster per endpoint, so cancelTask() on the login poster never aborts a pending
     * email or password-change request.
     */
    private ZYBPostString zybPostDL = null;
    private ZYBPostString zybPostYX = null;
    private ZYBPostString zybPostXG = null;
    /**
     * Busy flags for the three requests. A flag is set before posting and cleared in both the
     * success and error callbacks, so repeated taps while a request is pending do nothing.
     */
    private boolean isPostDL = false;
    private boolean isPostYX = false;
    private boolean isPostXG = false;
    private MyLog myLog = null;

    /**
     * The cast throws ClassCastException for any activity that is not an EmailLogin. init() must
     * run before init2() because init2() attaches listeners to the fields that init() fills.
     */
    public Incident(Activity yEmailLogin) {
        emailLogin = (EmailLogin) yEmailLogin;
        init();
        init2();
    }

    /**
     * Creates the helpers and finds every view. The InputMethodManager lookups come last because
     * they call getContext() on EditTexts that must already be assigned.
     */
    private void init() {
        myLog = new MyLog();
        zybDb = ZYBDb.create(emailLogin, "zyb");
        zybPostDL = new ZYBPostString();
        zybPostYX = new ZYBPostString();
        zybPostXG = new ZYBPostString();
        top_layout = (RelativeLayout) emailLogin.findViewById(R.id.top_layout);
        view_back = emailLogin.findViewById(R.id.view_back);
        title = (TextView) emailLogin.findViewById(R.id.title);
        relativeLayout1 = (RelativeLayout) emailLogin.findViewById(R.id.relativeLayout1);
        relativeLayout2 = (RelativeLayout) emailLogin.findViewById(R.id.relativeLayout2);
        relativeLayout3 = (RelativeLayout) emailLogin.findViewById(R.id.relativeLayout3);
        login_button = (Button) emailLogin.findViewById(R.id.login_button);
        forget_text = (TextView) emailLogin.findViewById(R.id.forget_text);
        login_edit2 = (EditText) emailLogin.findViewById(R.id.login_edit2);
        login_edit3 = (EditText) emailLogin.findViewById(R.id.login_edit3);
        relativeLayout_x1 = (RelativeLayout) emailLogin.findViewById(R.id.relativeLayout_x1);
        relativeLayout_x2 = (RelativeLayout) emailLogin.findViewById(R.id.relativeLayout_x2);
        forget1_edit = (EditText) emailLogin.findViewById(R.id.forget1_edit);
        relativeLayout_forget1_x = (RelativeLayout) emailLogin.findViewById(R.id.relativeLayout_forget1_x);
        forget1_button = (Button) emailLogin.findViewById(R.id.forget1_button);
        forget2_edit = (EditText) emailLogin.findViewById(R.id.forget2_edit);
        relativeLayout_forget2_x = (RelativeLayout) emailLogin.findViewById(R.id.relativeLayout_forget2_x);
        forget2_edit2 = (EditText) emailLogin.findViewById(R.id.forget2_edit2);
        forget2_edit3 = (EditText) emailLogin.findViewById(R.id.forget2_edit3);
        relativeLayout_forget2_x1 = (RelativeLayout) emailLogin.findViewById(R.id.relativeLayout_forget2_x1);
        relativeLayout_forget2_x2 = (RelativeLayout) emailLogin.findViewById(R.id.relativeLayout_forget2_x2);
        forget2_button = (Button) emailLogin.findViewById(R.id.forget2_button);
        login_edit2_input = (InputMethodManager) login_edit2.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        login_edit3_input = (InputMethodManager) login_edit3.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        forget1_edit_input = (InputMethodManager) forget1_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        forget2_edit_input = (InputMethodManager) forget2_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        forget2_edit2_input = (InputMethodManager) forget2_edit2.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        forget2_edit3_input = (InputMethodManager) forget2_edit3.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Gives each clickable view its own Click instance. The instances keep no state of their own
     * and all act on the outer fields, so sharing one instance would behave the same.
     */
    private void init2() {
        top_layout.setOnClickListener(new Click());
        view_back.setOnClickListener(new Click());
        relativeLayout1.setOnClickListener(new Click());
        login_button.setOnClickListener(new Click());
        forget_text.setOnClickListener(new Click());
        relativeLayout_x1.setOnClickListener(new Click());
        relativeLayout_x2.setOnClickListener(new Click());
        relativeLayout2.setOnClickListener(new Click());
        relativeLayout_forget1_x.setOnClickListener(new Click());
        forget1_button.setOnClickListener(new Click());
        relativeLayout3.setOnClickListener(new Click());
        relativeLayout_forget2_x.setOnClickListener(new Click());
        relativeLayout_forget2_x1.setOnClickListener(new Click());
        relativeLayout_forget2_x2.setOnClickListener(new Click());
        forget2_button.setOnClickListener(new Click());
    }

    private class Click implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Dispatches on the id of the tapped view. Ids not listed here fall through and do
            // nothing.
            switch (v.getId()) {
                // Tapping the header hides the keyboard for all six fields, since any panel may be
                // showing.
                case R.id.top_layout:
                    login_edit2_input.hideSoftInputFromWindow(top_layout.getWindowToken(), 0);
                    login_edit3_input.hideSoftInputFromWindow(top_layout.getWindowToken(), 0);
                    forget1_edit_input.hideSoftInputFromWindow(top_layout.getWindowToken(), 0);
                    forget2_edit_input.hideSoftInputFromWindow(top_layout.getWindowToken(), 0);
                    forget2_edit2_input.hideSoftInputFromWindow(top_layout.getWindowToken(), 0);
                    forget2_edit3_input.hideSoftInputFromWindow(top_layout.getWindowToken(), 0);
                    break;
                // back() runs first and changes the panel. The keyboard is hidden afterwards in
                // every case, including when back() finishes the activity from panel 1.
                case R.id.view_back:
                    back();
                    login_edit2_input.hideSoftInputFromWindow(view_back.getWindowToken(), 0);
                    login_edit3_input.hideSoftInputFromWindow(view_back.getWindowToken(), 0);
                    forget1_edit_input.hideSoftInputFromWindow(view_back.getWindowToken(), 0);
                    forget2_edit_input.hideSoftInputFromWindow(view_back.getWindowToken(), 0);
                    forget2_edit2_input.hideSoftInputFromWindow(view_back.getWindowToken(), 0);
                    forget2_edit3_input.hideSoftInputFromWindow(view_back.getWindowToken(), 0);
                    break;
                // Tapping empty space on the login panel closes the keyboard opened by either
                // login field.
                case R.id.relativeLayout1:
                    login_edit2_input.hideSoftInputFromWindow(relativeLayout1.getWindowToken(), 0);
                    login_edit3_input.hideSoftInputFromWindow(relativeLayout1.getWindowToken(), 0);
                    break;
                case R.id.relativeLayout_x1:
                    login_edit2.setText("");
                    login_edit2_input.hideSoftInputFromWindow(relativeLayout_x1.getWindowToken(), 0);
                    break;
                case R.id.relativeLayout_x2:
                    login_edit3.setText("");
                    login_edit3_input.hideSoftInputFromWindow(relativeLayout_x2.getWindowToken(), 0);
                    break;
                // Checks run in order and stop at the first failure. The email field is only
                // checked for being empty after trimming, and the password must be 6 to 16
                // characters after trimming. For example, "abc12" has length 5, so the error goes
                // on the password field and no request is sent. The keyboard is hidden on every
                // outcome.
                case R.id.login_button:
                    if (login_edit2.getText().toString().trim().equals("")) {
                        login_edit2.setError("用户昵称不能为空或邮箱格式不正确!");
                    } else if (login_edit3.getText().toString().trim().length() < 6 || login_edit3.getText().toString().trim().length() > 16) {
                        login_edit3.setError("密码长度在6~16之间!");
                    } else {
                        postDL();
                    }
                    login_edit2_input.hideSoftInputFromWindow(login_button.getWindowToken(), 0);
                    login_edit3_input.hideSoftInputFromWindow(login_button.getWindowToken(), 0);
                    break;
                // Switches from the login panel to the email panel and sets the title. Each
                // visibility check only changes a panel that is in the expected state, so tapping
                // twice has no further effect.
                case R.id.forget_text:
                    if (relativeLayout1.getVisibility() == View.VISIBLE) {
                        relativeLayout1.setVisibility(View.INVISIBLE);
                    }
                    if (relativeLayout2.getVisibility() == View.INVISIBLE) {
                        relativeLayout2.setVisibility(View.VISIBLE);
                    }
                    title.setText("忘记密码");
                    login_edit2_input.hideSoftInputFromWindow(forget_text.getWindowToken(), 0);
                    login_edit3_input.hideSoftInputFromWindow(forget_text.getWindowToken(), 0);
                    break;
                case R.id.relativeLayout2:
                    forget1_edit_input.hideSoftInputFromWindow(relativeLayout2.getWindowToken(), 0);
                    break;
                case R.id.relativeLayout_forget1_x:
                    forget1_edit.setText("");
                    forget1_edit_input.hideSoftInputFromWindow(relativeLayout_forget1_x.getWindowToken(), 0);
                    break;
                // The trimmed email must pass ZYBEmailVerification's Is() check before postYX() is
                // called. On failure the error is shown on the field instead.
                case R.id.forget1_button:
                    if (!new ZYBEmailVerification(forget1_edit.getText().toString().trim()).Is()) {
                        forget1_edit.setError("邮箱格式不正确!");
                    } else {
                        postYX();
                    }
                    forget1_edit_input.hideSoftInputFromWindow(forget1_button.getWindowToken(), 0);
                    break;
                case R.id.relativeLayout3:
                    forget2_edit_input.hideSoftInputFromWindow(relativeLayout3.getWindowToken(), 0);
                    forget2_edit2_input.hideSoftInputFromWindow(relativeLayout3.getWindowToken(), 0);
                    forget2_edit3_input.hideSoftInputFromWindow(relativeLayout3.getWindowToken(), 0);
                    break;
                case R.id.relativeLayout_forget2_x:
                    forget2_edit.setText("");
                    forget2_edit_input.hideSoftInputFromWindow(relativeLayout_forget2_x.getWindowToken(), 0);
                    forget2_edit2_input.hideSoftInputFromWindow(relativeLayout_forget2_x.getWindowToken(), 0);
                    forget2_edit3_input.hideSoftInputFromWindow(relativeLayout_forget2_x.getWindowToken(), 0);
                    break;
                case R.id.relativeLayout_forget2_x1:
                    forget2_edit2.setText("");
                    forget2_edit_input.hideSoftInputFromWindow(relativeLayout_forget2_x1.getWindowToken(), 0);
                    forget2_edit2_input.hideSoftInputFromWindow(relativeLayout_forget2_x1.getWindowToken(), 0);
                    forget2_edit3_input.hideSoftInputFromWindow(relativeLayout_forget2_x1.getWindowToken(), 0);
                    break;
                case R.id.relativeLayout_forget2_x2:
                    forget2_edit3.setText("");
                    forget2_edit_input.hideSoftInputFromWindow(relativeLayout_forget2_x2.getWindowToken(), 0);
                    forget2_edit2_input.hideSoftInputFromWindow(relativeLayout_forget2_x2.getWindowToken(), 0);
                    forget2_edit3_input.hideSoftInputFromWindow(relativeLayout_forget2_x2.getWindowToken(), 0);
                    break;
                // Three checks run in order: the code must not be empty, the new password must be
                // 6 to 16 characters after trimming, and the confirm field must match it. For
                // example, "secret1" and "secret2" both pass the length check (7 characters) but
                // differ, so the error goes on the confirm field.
                case R.id.forget2_button:
                    if (forget2_edit.getText().toString().trim().equals("")) {
                        forget2_edit.setError("验证码不能为空!");
                    } else if (forget2_edit2.getText().toString().trim().length() < 6 || forget2_edit2.getText().toString().trim().length() > 16) {
                        forget2_edit2.setError("密码长度在6~16之间!");
                    } else if (!forget2_edit2.getText().toString().trim().equals(forget2_edit3.getText().toString().trim())) {
                        forget2_edit3.setError("两次输入的密码不相同!");
                    } else {
                        postXG();
                    }
                    forget2_edit_input.hideSoftInputFromWindow(forget2_button.getWindowToken(), 0);
                    forget2_edit2_input.hideSoftInputFromWindow(forget2_button.getWindowToken(), 0);
                    forget2_edit3_input.hideSoftInputFromWindow(forget2_button.getWindowToken(), 0);
                    break;
            }
        }

    }

    /**
     * 邮箱登录
     */
    private void postDL() {
        // Login needs a push registration ID from JPushInterface, which is sent as deviceToken.
        // While the ID is empty, only a waiting toast is shown and no request is made. The ID is
        // read again at each use.
        if (JPushInterface.getRegistrationID(emailLogin).length() != 0) {
            myLog.e("register", JPushInterface.getRegistrationID(emailLogin));
            if (!isPostDL) {
                isPostDL = true;
                // Cancels any earlier task on this poster before the new post. The busy flag
                // already blocks overlapping taps.
                zybPostDL.cancelTask();
                zybPostDL.postJson(emailLogin.getUrl() + "/User/Login", "email=" + encode(login_edit2.getText().toString().trim()) + "&password=" + encode(login_edit3.getText().toString().trim()) + "&deviceToken=" + JPushInterface.getRegistrationID(emailLogin), new ZYBPostString.OnPostJsonListener() {

                    @Override
                    public void postJsonSuccess(String string) {
                        try {
                            // Acts only on success true together with a data object that has id,
                            // username and header. A success response missing any of these keys
                            // does nothing and shows nothing.
                            JSONObject jsonObject = new JSONObject(string);
                            if (jsonObject.has("success")) {
                                if (jsonObject.getBoolean("success")) {
                                    if (jsonObject.has("data")) {
                                        // The data value is read as a string and parsed again,
                                        // which accepts both a nested object and a string that
                                        // holds JSON text.
                                        JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                                        if (jsonData.has("id") && jsonData.has("username") && jsonData.has("header")) {
                                            // Ignores the response if the user has left the login
                                            // panel while the request was pending.
                                            if (relativeLayout1.getVisibility() == View.VISIBLE) {
                                                // Keeps a single User row. If any row exists, the
                                                // first one is updated by its id with the new user
                                                // data. Otherwise a new row is saved.
                                                List<User> tempList = zybDb.findAll(User.class);
                                                User currentUser = new User();
                                                currentUser.setUserId(jsonData.getInt("id"));
                                                currentUser.setDl(true);
                                                currentUser.setUsername(jsonData.getString("username"));
                                                currentUser.setHeader(jsonData.getString("header"));
                                                if (tempList.size() != 0) {
                                                    zybDb.update(currentUser, "id=" + tempList.get(0).getId());
                                                } else {
                                                    zybDb.save(currentUser);
                                                }
                                                // Broadcasts the "Frame" action with extra "login"
                                                // to tell receivers that login succeeded, then
                                                // closes this activity.
                                                Intent intent = new Intent("Frame");
                                                intent.putExtra("extra", "login");
                                                emailLogin.sendBroadcast(intent);
                                                emailLogin.finish();
                                                emailLogin.setToast("登录成功!");
                                            }
                                        }
                                    }
                                } else {
                                    // For a failed response, the statuscode is shown through
                                    // toast(). If there is no statuscode, nothing is shown.
                                    if (jsonObject.has("statuscode")) {
                                        if (relativeLayout1.getVisibility() == View.VISIBLE) {
                                            toast(jsonObject.getInt("statuscode"));
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A response that is not valid JSON is only logged. The finally block
                            // still clears the busy flag so the user can try again.
                            e.printStackTrace();
                        } finally {
                            isPostDL = false;
                        }
                    }

                    @Override
                    public void postJsonError() {
                        if (relativeLayout1.getVisibility() == View.VISIBLE) {
                            emailLogin.setToast("服务器连接失败!");
                        }
                        isPostDL = false;
                    }

                });
            }
        } else {
            emailLogin.setToast("等待网络中...");
        }
    }

    /**
     * 验证邮箱
     */
    private void postYX() {
        // Unlike login and password change, the email request does not need a push registration
        // ID.
        if (!isPostYX) {
            isPostYX = true;
            zybPostYX.cancelTask();
            // Only the encoded email is sent. forget1_edit keeps its text after this call because
            // postXG() reads it again later.
            zybPostYX.postJson(emailLogin.getUrl() + "/User/ForgetPassword" , "email=" + encode(forget1_edit.getText().toString().trim()) , new ZYBPostString.OnPostJsonListener() {

                @Override
                public void postJsonSuccess(String string) {
                    myLog.e("json" , string);
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        if (jsonObject.has("success")) {
                            if (jsonObject.getBoolean("success")) {
                                // On success, moves from the email panel to the code panel, but
                                // only if the email panel is still visible.
                                if (relativeLayout2.getVisibility() == View.VISIBLE) {
                                    relativeLayout2.setVisibility(View.INVISIBLE);
                                    if (relativeLayout3.getVisibility() == View.INVISIBLE) {
                                        relativeLayout3.setVisibility(View.VISIBLE);
                                    }
                                    title.setText("忘记密码");
                                }
                            } else {
                                // Failure handling is the same as for login: a known statuscode is
                                // shown as a toast, and only while the email panel is visible.
                                if (jsonObject.has("statuscode")) {
                                    if (relativeLayout2.getVisibility() == View.VISIBLE) {
                                        toast(jsonObject.getInt("statuscode"));
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        isPostYX = false;
                    }
                }

                @Override
                public void postJsonError() {
                    if (relativeLayout2.getVisibility() == View.VISIBLE) {
                        emailLogin.setToast("服务器连接失败!");
                    }
                    isPostYX = false;
                }

            });
        }
    }

    /**
     * 修改并登录
     */
    private void postXG() {
        // Changing the password also logs the user in, so like postDL() it needs the push
        // registration ID first.
        if (JPushInterface.getRegistrationID(emailLogin).length() != 0) {
            myLog.e("register", JPushInterface.getRegistrationID(emailLogin));
            if (!isPostXG) {
                isPostXG = true;
                zybPostXG.cancelTask();
                // The new password is read from the confirm field, which validation has already
                // required to equal forget2_edit2. The email comes from the panel-2 field, which
                // back() clears only when leaving panel 2, so it still holds the address the code
                // was requested for.
                zybPostXG.postJson(emailLogin.getUrl() + "/User/ChangePsswordByEmailCode", "emailCode=" + forget2_edit.getText().toString().trim() + "&newpassword=" + encode(forget2_edit3.getText().toString().trim()) + "&email=" + encode(forget1_edit.getText().toString().trim()) + "&deviceToken=" + JPushInterface.getRegistrationID(emailLogin), new ZYBPostString.OnPostJsonListener() {

                    @Override
                    public void postJsonSuccess(String string) {
                        myLog.e("json", string);
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            if (jsonObject.has("success")) {
                                if (jsonObject.getBoolean("success")) {
                                    if (jsonObject.has("data")) {
                                        JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                                        if (jsonData.has("id") && jsonData.has("username") && jsonData.has("header")) {
                                            // Uses the same single-row User update as login, but
                                            // only while the code panel is visible. It then
                                            // broadcasts, finishes the activity and shows its own
                                            // success toast.
                                            if (relativeLayout3.getVisibility() == View.VISIBLE) {
                                                List<User> tempList = zybDb.findAll(User.class);
                                                User currentUser = new User();
                                                currentUser.setUserId(jsonData.getInt("id"));
                                                currentUser.setDl(true);
                                                currentUser.setUsername(jsonData.getString("username"));
                                                currentUser.setHeader(jsonData.getString("header"));
                                                if (tempList.size() != 0) {
                                                    zybDb.update(currentUser, "id=" + tempList.get(0).getId());
                                                } else {
                                                    zybDb.save(currentUser);
                                                }
                                                Intent intent = new Intent("Frame");
                                                intent.putExtra("extra", "login");
                                                emailLogin.sendBroadcast(intent);
                                                emailLogin.finish();
                                                emailLogin.setToast("修改并登录成功!");
                                            }
                                        }
                                    }
                                } else {
                                    // A failed change shows its statuscode toast only while the
                                    // code panel is still visible.
                                    if (jsonObject.has("statuscode")) {
                                        if (relativeLayout3.getVisibility() == View.VISIBLE) {
                                            toast(jsonObject.getInt("statuscode"));
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            isPostXG = false;
                        }
                    }

                    @Override
                    public void postJsonError() {
                        if (relativeLayout3.getVisibility() == View.VISIBLE) {
                            emailLogin.setToast("服务器连接失败!");
                        }
                        isPostXG = false;
                    }

                });
            }
        } else {
            emailLogin.setToast("等待网络中...");
        }
    }

    /**
     * Form-encodes a value as UTF-8. Every Java platform must support UTF-8, so the branch that
     * returns the raw value is effectively never taken.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Maps known server status codes to toast messages. Any code not listed here, such as 105,
     * shows nothing.
     */
    private void toast(int statuscode) {
        switch (statuscode) {
            case 100:
                emailLogin.setToast("缺少必要信息!");
                break;
            case 101:
                emailLogin.setToast("用户名已经存在!");
                break;
            case 102:
                emailLogin.setToast("邮箱已被注册!");
                break;
            case 103:
                emailLogin.setToast("用户名或密码错误!");
                break;
            case 104:
                emailLogin.setToast("重复操作!");
                break;
            case 109:
                emailLogin.setToast("信息错误!");
                break;
        }
    }

    /**
     * Goes back one step. From panel 3 it returns to panel 2 and clears the code and both password
     * fields. From panel 2 it returns to login and clears the reset email. From panel 1 it
     * finishes the activity. Panels are checked from the deepest up, so only one branch runs per
     * call.
     */
    public void back() {
        if (relativeLayout3.getVisibility() == View.VISIBLE) {
            relativeLayout3.setVisibility(View.INVISIBLE);
            if (relativeLayout2.getVisibility() == View.INVISIBLE) {
                relativeLayout2.setVisibility(View.VISIBLE);
            }
            title.setText("忘记密码");
            forget2_edit.setText("");
            forget2_edit2.setText("");
            forget2_edit3.setText("");
        } else if (relativeLayout2.getVisibility() == View.VISIBLE) {
            relativeLayout2.setVisibility(View.INVISIBLE);
            if (relativeLayout1.getVisibility() == View.INVISIBLE) {
                relativeLayout1.setVisibility(View.VISIBLE);
            }
            title.setText("邮箱登录");
            forget1_edit.setText("");
        } else if (relativeLayout1.getVisibility() == View.VISIBLE) {
            emailLogin.finish();
        }
    }
}
