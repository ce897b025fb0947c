/*
 * Shows a picture-source dialog over the side view's head image and uploads a new avatar. Tapping
 * the head image toggles the dialog. The take and picture buttons start camera or gallery
 * activities with request codes 1 and 2, then close the dialog. postHeadPic uploads a fixed file,
 * and setHeadPic sends the returned path with the first stored user's id. On success, setHeadPic
 * writes the new header URL into the local user row and the head view. Each network helper's
 * cancelTask is called before it issues a new request.
 */
package source.code.watch.film.hub.headset;

import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import my.zyb.afinal.ZYBDb;
import my.zyb.http.ZYBPostFile;
import my.zyb.http.ZYBPostString;
import my.zyb.tools.MyLog;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import source.code.watch.film.R;
import source.code.watch.film.data.User;
import source.code.watch.film.hub.Frame;
import source.code.watch.film.hub.myviewgroup.MyImageView;

public class HeadDialog {
	private Frame frame=null;
	private MyDialog myDialog=null;
	private View view=null,sdView=null;
	private LinearLayout dialog_layout=null;
	private Button take,picture,cancel;
	private ZYBPostFile zybPostFile=null;
	private ZYBPostString zybPostString=null;
	private List<NameValuePair> params=null;
	private ZYBDb zybDb=null;
	private MyImageView left_head_view=null;
	private MyLog myLog=null;
	public HeadDialog(FragmentActivity frame){
		this.frame=(Frame)frame;
		init();
		init2();
	}
	private void init(){
		myLog=new MyLog();
		sdView=frame.getSDView();
		zybDb=ZYBDb.create(frame, "zyb");
    	zybPostString=new ZYBPostString();
		zybPostFile=new ZYBPostFile();
		view=frame.getLayoutInflater().inflate(R.layout.dialog_picture, null);
		myDialog=new MyDialog(frame, view, R.style.dialog);
		dialog_layout=(LinearLayout)view.findViewById(R.id.dialog_layout);
		take=(Button)view.findViewById(R.id.take);
		picture=(Button)view.findViewById(R.id.picture);
		cancel=(Button)view.findViewById(R.id.cancel);
		left_head_view=(MyImageView) sdView.findViewById(R.id.left_head_view);
		params=new ArrayList<NameValuePair>();
	}
	private void init2(){
		left_head_view.setOnClickListener(new Click());
		dialog_layout.setOnClickListener(new Click());
		take.setOnClickListener(new Click());
		picture.setOnClickListener(new Click());
		cancel.setOnClickListener(new Click());
	}
	private void setHeadPic(final String pic){
		//设置头像
		final List<User> userList=zybDb.findAll(User.class);
		// Nothing is sent when no user is stored, and only the first stored row is used.
		if(userList.size()!=0){
			zybPostString.cancelTask();
			String postHead=frame.getUrl()+"/User/SetHead";
			// The upload reply is appended directly to the base URL, so a reply R gives newHeader
			// = base + R; the same string later becomes the stored header.
			String postHeadPrams="userId="+userList.get(0).getUserId()+"&newHeader="+frame.getUrl()+pic;
			zybPostString.postJson(postHead, postHeadPrams, new ZYBPostString.OnPostJsonListener() {
				@Override
				public void postJsonSuccess(String json) {
					myLog.e("picture", json);
					try {
						JSONObject jsonObject=new JSONObject(json);
						if(jsonObject.has("success")){
							if(jsonObject.getBoolean("success")){
								// The row is rebuilt from the stored fields with only the header
								// changed, and written back by its id so the same row is replaced.
								User user=new User();
								user.setUserId(userList.get(0).getUserId());
								user.setUsername(userList.get(0).getUsername());
								user.setDl(userList.get(0).getDl());
								user.setHeader(frame.getUrl()+pic);
								zybDb.update(user, "id="+userList.get(0).getId());
								// The database is updated even when the frame is not shown; only
								// the view refresh is skipped.
								if(frame.isShow())left_head_view.setUrl(frame.getUrl()+pic);
							}else{
								// A failure reply without statuscode, or any reply without a
								// success key, produces no message.
								if(jsonObject.has("statuscode")){
									toast(jsonObject.getInt("statuscode"));//返回msg
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void postJsonError() {
					if(frame.isShow())frame.setToast("服务器连接失败!");
				}
			});
		}
	}
	public void postHeadPic(){
		//上传头像
		frame.setToast("正在上传头像");
		zybPostFile.cancelTask();
		// Cleared first so that repeated calls send just this one file entry.
		params.clear();
		params.add(new BasicNameValuePair("pic",Environment.getExternalStorageDirectory().getPath()+"/DCIM/Camera/head2.png"));
		zybPostFile.postFile(frame.getUrl()+"/Upload/Image", params, new ZYBPostFile.OnPostFileListener() {
			@Override
			public void postFileSuccess(String json) {
				// The success body is passed unparsed, as the picture path, to setHeadPic.
				if(frame.isShow())setHeadPic(json);
			}
			@Override
			public void postFileError() {
				if(frame.isShow())frame.setToast("服务器连接失败!");
			}
		});
	}
	private void toast(int statuscode){
		//消息提示
		switch(statuscode){
			case 100:frame.setToast("缺少必要信息!");break;
			case 101:frame.setToast("用户名已经存在!");break;
			case 102:frame.setToast("邮箱已被注册!");break;
			case 103:frame.setToast("用户名或密码错误!");break;
			case 104:frame.setToast("重复操作!");break;
			case 109:frame.setToast("信息错误!");break;
		}
	}
	public void setMyDialog(){
		//显示或隐藏对话框
		if(!myDialog.isShowing()){
			myDialog.show();
		}else{
			myDialog.dismiss();
		}
	}
	private class Click implements View.OnClickListener{
		public void onClick(View v){
			//控制
			switch(v.getId()){
			case R.id.left_head_view:
				setMyDialog();
				break;
			case R.id.dialog_layout:
				setMyDialog();
				break;
			case R.id.cancel:
				setMyDialog();
				break;
			case R.id.take:
				frame.startActivityForResult(new ZYBStartCamera(Environment.getExternalStorageDirectory().getPath()+"/DCIM/Camera/head.png").getIntent(), 1);
				setMyDialog();
				break;
			case R.id.picture:
				frame.startActivityForResult(new ZYBStartPicture().getIntent(), 2);
				setMyDialog();
				break;
			}
		}
	}
}
