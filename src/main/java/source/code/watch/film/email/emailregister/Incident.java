/*
 * Handles the registration form: taps on the title bar, back button, background, the four clear
 * boxes and the register button, plus the register request and its reply. One Click listener type
 * dispatches on view id; clear boxes empty their field, and every branch hides the soft keyboard.
 * The register branch checks name, email, password length and confirmation in that order. Only
 * when all pass does postZC send a form-encoded POST to the server's /User/Register path with the
 * JPush registration id. A successful reply stores the local User row, broadcasts a login and
 * closes the activity; failures show a toast, and isPostZC keeps to one request in flight.
 */
package source.code.watch.film.email.emailregister;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import java.util.List;

import my.zyb.afinal.ZYBDb;
import my.zyb.http.ZYBPostString;
import my.zyb.tools.MyLog;
import my.zyb.tools.ZYBEmailVerification;

import org.json.JSONException;
import org.json.JSONObject;

import source.code.watch.film.R;
import source.code.watch.film.data.User;

public class Incident {

    private EmailRegister emailRegister=null;   //获取调用该类实例化的Activity

    private RelativeLayout top_layout=null;     //顶部标题布局
    private View view_back=null;                //顶部标题布局-返回按钮
    private RelativeLayout relativeLayout1=null;//下部第一布局
    private EditText register_edit0=null;           //注册输入0
    private RelativeLayout relativeLayout_register_x0=null;   //注册输入0取消输入框
    private EditText register_edit=null;            //注册输入1
    private RelativeLayout relativeLayout_register_x=null;    //注册输入1取消输入框
    private EditText register_edit2=null;           //注册输入2
    private EditText register_edit3=null;           //注册输入3
    private RelativeLayout relativeLayout_register_x1=null;   //注册输入2取消输入框
    private RelativeLayout relativeLayout_register_x2=null;   //注册输入3取消输入框
    private Button register_button=null;        //注册按钮

    private InputMethodManager register_edit0_input=null;//注册输入0输入管理
    private InputMethodManager register_edit_input=null; //注册输入1输入管理
    private InputMethodManager register_edit2_input=null;//注册输入2输入管理
    private InputMethodManager register_edit3_input=null;//注册输入3输入管理


    private ZYBDb zybDb=null;   //zybDataBase

    /**
     * One poster instance is reused for every attempt, and postZC cancels its previous task before
     * posting again.
     */
    private ZYBPostString zybPostZC=null;    //Post注册请求
    /**
     * Set true when a request starts and back to false in both reply callbacks, so taps while
     * waiting are ignored.
     */
    private boolean isPostZC=false;          //false=>该请求可使用

    private MyLog myLog=null;                //Log


    /**
     * init finds the views and init2 attaches listeners to them, so init must run first.
     */
    public Incident(Activity activity)
    {
        emailRegister=(EmailRegister) activity;
        init();
        init2();
    }

    private void init()
    {
        myLog=new MyLog();    //Log初始化
        zybDb=ZYBDb.create(emailRegister,"zyb");
        zybPostZC=new ZYBPostString();
        top_layout=(RelativeLayout) emailRegister.findViewById(R.id.top_layout);
        view_back=emailRegister.findViewById(R.id.view_back);
        relativeLayout1=(RelativeLayout) emailRegister.findViewById(R.id.relativeLayout1);
        register_edit0=(EditText) emailRegister.findViewById(R.id.register_edit0);
        relativeLayout_register_x0=(RelativeLayout) emailRegister.findViewById(R.id.relativeLayout_register_x0);
        register_edit=(EditText) emailRegister.findViewById(R.id.register_edit);
        relativeLayout_register_x=(RelativeLayout) emailRegister.findViewById(R.id.relativeLayout_register_x);
        register_edit2=(EditText) emailRegister.findViewById(R.id.register_edit2);
        register_edit3=(EditText) emailRegister.findViewById(R.id.register_edit3);
        relativeLayout_register_x1=(RelativeLayout) emailRegister.findViewById(R.id.relativeLayout_register_x1);
        relativeLayout_register_x2=(RelativeLayout) emailRegister.findViewById(R.id.relativeLayout_register_x2);
        register_button=(Button) emailRegister.findViewById(R.id.register_button);

        // One InputMethodManager is fetched per text field, each from that field's own context,
        // and the Click branches call all four.
        register_edit0_input=(InputMethodManager) register_edit0.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        register_edit_input=(InputMethodManager) register_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        register_edit2_input=(InputMethodManager) register_edit2.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        register_edit3_input=(InputMethodManager) register_edit3.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void init2()
    {
        // Each view gets its own Click instance. Click holds no state, so the handling depends
        // only on the clicked view's id.
        top_layout.setOnClickListener(new Click());
        view_back.setOnClickListener(new Click());
        relativeLayout1.setOnClickListener(new Click());
        relativeLayout_register_x0.setOnClickListener(new Click());
        relativeLayout_register_x.setOnClickListener(new Click());
        relativeLayout_register_x1.setOnClickListener(new Click());
        relativeLayout_register_x2.setOnClickListener(new Click());
        register_button.setOnClickListener(new Click());
    }

    private void postZC()
    {
        // With an empty JPush registration id no request is sent, and a toast asks the user to
        // wait. A non-empty id is sent as deviceToken.
        if(JPushInterface.getRegistrationID(emailRegister).length()!=0) {
            myLog.e("register",JPushInterface.getRegistrationID(emailRegister));
            // The flag stays true until a reply callback clears it, so a second tap in that time
            // sends nothing and shows no message.
            if (!isPostZC) {
                isPostZC = true;
                // Stops any earlier task on the reused poster before starting this one.
                zybPostZC.cancelTask();
                // The body is form-encoded and the values are URL-encoded, so a field
                // containing & or = cannot corrupt the parameters. The password sent is
                // register_edit3, the confirmation field, which the button handler has already
                // checked equals register_edit2.
                zybPostZC.postJson(
                        emailRegister.getUrl()+"/User/Register",

                        "username=" + Uri.encode(register_edit0.getText().toString().trim())+
                                "&password=" + Uri.encode(register_edit3.getText().toString().trim())+
                                "&email=" + Uri.encode(register_edit.getText().toString().trim()) +
                                "&deviceToken=" +  JPushInterface.getRegistrationID(emailRegister),

                        new ZYBPostString.OnPostJsonListener() {
                            public void postJsonSuccess(String json) {
                                JSONObject jsonObject;
                                myLog.e("json", json);
                                try {
                                    // A reply counts as a registration only when success is true
                                    // and data holds id, username and header. A success reply
                                    // lacking any of these is ignored with no message.
                                    jsonObject = new JSONObject(json);
                                    if (jsonObject.has("success")) {
                                        if (jsonObject.getBoolean("success")) {
                                            if (jsonObject.has("data")) {
                                                // data is read as a string and parsed as its own
                                                // JSON object.
                                                JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                                                if (jsonData.has("id") && jsonData.has("username") && jsonData.has("header")) {
                                                    // The reply is acted on only while relativeLayout1
                                                    // is visible; otherwise it is dropped, though the
                                                    // finally block still frees the request flag.
                                                    if (relativeLayout1.getVisibility() == View.VISIBLE) {
                                                        // At most one User row is kept. If any row exists,
                                                        // the first is overwritten in place by its id;
                                                        // otherwise the new row is inserted, marked as
                                                        // logged in.
                                                        List<User> user0=zybDb.findAll(User.class);
                                                        User user=new User();
                                                        user.setUserId(jsonData.getInt("id"));
                                                        user.setDl(true);
                                                        user.setUsername(jsonData.getString("username"));
                                                        user.setHeader(jsonData.getString("header"));
                                                        if(user0.size()!=0)zybDb.update(user,"id="+user0.get(0).getId());
                                                        else zybDb.save(user);
                                                        // The broadcast with action Frame and extra login is
                                                        // sent before finish, so any receiver of that action
                                                        // learns of the login.
                                                        Intent intent = new Intent("Frame");
                                                        intent.putExtra("extra", "login");
                                                        emailRegister.sendBroadcast(intent);
                                                        emailRegister.finish();
                                                        emailRegister.setToast("注册并登录成功!");
                                                    }
                                                }
                                            }
                                        } else {
                                            // On failure, toast turns the numeric statuscode into
                                            // a message. A failure reply without statuscode shows
                                            // nothing.
                                            if (jsonObject.has("statuscode")) {
                                                if (relativeLayout1.getVisibility() == View.VISIBLE) {
                                                    toast(jsonObject.getInt("statuscode"));
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A malformed reply only prints the stack trace, and the user
                                    // sees no message.
                                    e.printStackTrace();
                                } finally {
                                    // Runs after success, failure and parse errors alike, so the
                                    // next tap can send again.
                                    isPostZC = false;
                                }
                            }

                            // Called on network or server failure. The message shows only while
                            // the form is visible, but the flag is cleared either way.
                            public void postJsonError() {
                                if (relativeLayout1.getVisibility() == View.VISIBLE) {
                                    emailRegister.setToast("服务器连接失败!");
                                }
                                isPostZC = false;
                            }
                        }
                );
            }
        }
        else
        {
            emailRegister.setToast("等待网络中...");
        }
    }

    /**
     * Maps the server's status codes to messages: for example, 101 means the user name is taken
     * and 102 means the email is already registered. Codes not listed, such as 105, show nothing.
     */
    private void toast(int code)
    {
        switch (code)
        {
            case 100:
                emailRegister.setToast("缺少必要信息!");
                break;
            case 101:
                emailRegister.setToast("用户名已经存在!");
                break;
            case 102:
                emailRegister.setToast("邮箱已被注册!");
                break;
            case 103:
                emailRegister.setToast("用户名或密码错误!");
                break;
            case 104:
                emailRegister.setToast("重复操作!");
                break;
            case 109:
                emailRegister.setToast("信息错误!");
                break;
        }
    }




    /**
     * Every branch hides the keyboard through all four managers, using the clicked view's window
     * token. Views in the same window share that token, so it does not matter which field had
     * focus.
     */
    private class Click implements View.OnClickListener
    {

        public void onClick(View view) {

            switch (view.getId())
            {

                case R.id.top_layout:
                    register_edit0_input.hideSoftInputFromWindow(top_layout.getWindowToken(),0);
                    register_edit_input.hideSoftInputFromWindow(top_layout.getWindowToken(),0);
                    register_edit2_input.hideSoftInputFromWindow(top_layout.getWindowToken(),0);
                    register_edit3_input.hideSoftInputFromWindow(top_layout.getWindowToken(),0);
                    break;

                case R.id.view_back:
                    // finish only requests the close, so the view still has its window token when
                    // the keyboard is hidden afterwards.
                    back();
                    register_edit0_input.hideSoftInputFromWindow(view_back.getWindowToken(),0);
                    register_edit_input.hideSoftInputFromWindow(view_back.getWindowToken(),0);
                    register_edit2_input.hideSoftInputFromWindow(view_back.getWindowToken(),0);
                    register_edit3_input.hideSoftInputFromWindow(view_back.getWindowToken(),0);
                    break;

                case R.id.relativeLayout1:
                    register_edit0_input.hideSoftInputFromWindow(relativeLayout1.getWindowToken(),0);
                    register_edit_input.hideSoftInputFromWindow(relativeLayout1.getWindowToken(),0);
                    register_edit2_input.hideSoftInputFromWindow(relativeLayout1.getWindowToken(),0);
                    register_edit3_input.hideSoftInputFromWindow(relativeLayout1.getWindowToken(),0);
                    break;

                // Each clear box empties only its own field; this one clears the user name.
                case R.id.relativeLayout_register_x0:
                    register_edit0.setText("");
                    register_edit0_input.hideSoftInputFromWindow(relativeLayout_register_x0.getWindowToken(),0);
                    register_edit_input.hideSoftInputFromWindow(relativeLayout_register_x0.getWindowToken(),0);
                    register_edit2_input.hideSoftInputFromWindow(relativeLayout_register_x0.getWindowToken(),0);
                    register_edit3_input.hideSoftInputFromWindow(relativeLayout_register_x0.getWindowToken(),0);
                    break;

                case R.id.relativeLayout_register_x:
                    register_edit.setText("");
                    register_edit0_input.hideSoftInputFromWindow(relativeLayout_register_x.getWindowToken(),0);
                    register_edit_input.hideSoftInputFromWindow(relativeLayout_register_x.getWindowToken(),0);
                    register_edit2_input.hideSoftInputFromWindow(relativeLayout_register_x.getWindowToken(),0);
                    register_edit3_input.hideSoftInputFromWindow(relativeLayout_register_x.getWindowToken(),0);
                    break;

                case R.id.relativeLayout_register_x1:
                    register_edit2.setText("");
                    register_edit0_input.hideSoftInputFromWindow(relativeLayout_register_x1.getWindowToken(),0);
                    register_edit_input.hideSoftInputFromWindow(relativeLayout_register_x1.getWindowToken(),0);
                    register_edit2_input.hideSoftInputFromWindow(relativeLayout_register_x1.getWindowToken(),0);
                    register_edit3_input.hideSoftInputFromWindow(relativeLayout_register_x1.getWindowToken(),0);
                    break;

                case R.id.relativeLayout_register_x2:
                    register_edit3.setText("");
                    register_edit0_input.hideSoftInputFromWindow(relativeLayout_register_x2.getWindowToken(),0);
                    register_edit_input.hideSoftInputFromWindow(relativeLayout_register_x2.getWindowToken(),0);
                    register_edit2_input.hideSoftInputFromWindow(relativeLayout_register_x2.getWindowToken(),0);
                    register_edit3_input.hideSoftInputFromWindow(relativeLayout_register_x2.getWindowToken(),0);
                    break;

                case R.id.register_button:
                    // The checks stop at the first failure and put an error on that field. Values
                    // are trimmed, so a name of only spaces counts as empty.
                    if(register_edit0.getText().toString().trim().equals(""))
                    {
                        register_edit0.setError("用户昵称不能为空!");
                    }
                    else if(!new ZYBEmailVerification(register_edit.getText().toString().trim()).Is())
                    {
                        register_edit.setError("邮箱格式不正确!");
                    }
                    else if(register_edit2.getText().toString().trim().length()<6 || register_edit2.getText().toString().trim().length()>16)
                    {
                        register_edit2.setError("密码长度在6~16之间!");
                    }
                    else if(!register_edit2.getText().toString().trim().equals(register_edit3.getText().toString().trim()))
                    {
                        register_edit3.setError("两次输入的密码不相同!");
                    }
                    else
                    {
                        postZC();
                    }
                    // The keyboard is hidden whatever the validation result, using a clear box's
                    // token from the same window.
                    register_edit0_input.hideSoftInputFromWindow(relativeLayout_register_x2.getWindowToken(),0);
                    register_edit_input.hideSoftInputFromWindow(relativeLayout_register_x2.getWindowToken(),0);
                    register_edit2_input.hideSoftInputFromWindow(relativeLayout_register_x2.getWindowToken(),0);
                    register_edit3_input.hideSoftInputFromWindow(relativeLayout_register_x2.getWindowToken(),0);
                    break;
            }

        }
    }

    /**
     * Both the on-screen back view and the hardware back key call this, and it closes the screen
     * with no other step.
     */
    public void back()
    {
        emailRegister.finish();
    }

}
