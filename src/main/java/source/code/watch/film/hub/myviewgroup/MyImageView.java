/*
 * Image view that draws clipped to a rounded shape and loads its bitmap from an http URL on a
 * per-view single background thread. setUrl stores the URL as the view's tag, releases the old
 * bitmap and executor, and calls load(). load() continues only while the view is attached. For
 * http URLs, it posts a runnable that reads the laid-out size. A worker thread then downloads the
 * image, decodes it scaled down to that size, and hands it to the main thread. The tag is checked
 * before decoding and before display, so a stale URL's result is dropped.
 */
package source.code.watch.film.hub.myviewgroup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import my.zyb.tools.MyLog;

public class MyImageView extends ImageView {
	private String myUrl=null;
	private boolean isSet=false;
	private boolean isAttach=false;
	private ExecutorService executorService=null;
	private Handler handler=null;
	private Bitmap bitmap=null;
	private int width=0,height=0;
	private boolean isLoading=false;//代表是否正在进行
	private Runnable runnable=null;
	private MyLog myLog=null;
	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 使用软件层绘制
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		handler=new Handler();
		setScaleType(ScaleType.CENTER_CROP);
		setRunnable();
		myLog=new MyLog();
	}
	private ExecutorService getExecutorService(){
	  //双重检测
	  if(executorService==null){
	    synchronized (ExecutorService.class){
	      if(executorService==null){
	        executorService=Executors.newSingleThreadExecutor();
	      }
	    }
	  }
	  return executorService;
	}
	private void setRunnable(){
		// Posted through the view's queue so getWidth and getHeight are read after layout; if they
		// are still 0, no downscaling is applied.
		runnable=new Runnable() {
		    public void run() {
		        // Get image width & height
		        width=MyImageView.this.getWidth();
		        height=MyImageView.this.getHeight();
		        myLog.e("myview1",""+width+";"+height);
		        load(myUrl);
		    }
		};
	}
	public void setUrl(String url){
		// While a load of the same URL is running, repeated calls are ignored, not queued.
		if(!isLoading||myUrl==null||!myUrl.equals(url)){
			isLoading=true;
			myUrl=url;
			reset(url);
			isSet=true;
			load();
		}
	}
	private void reset(String url){
	  //重置
	  setTag(url);
	  destroy();
	}
	private void load(){
		if(isAttach&&isSet){	  //表示已经attach到windows
			myLog.e("viewsss", "th2");
			// The literal string "null", and any URL not starting with http: (https included),
			// loads nothing. isLoading is cleared so a later setUrl can run.
			if(myUrl.equals("null")){
				isLoading=false;
			}else if(myUrl.startsWith("http:")){//下载链接
				post(runnable);
			}else{
				isLoading=false;
			}
		}else{
			// If the view is not attached yet, onAttachedToWindow calls load() again, because
			// isSet and myUrl are kept.
			isLoading=false;
		}
	}
	//使用前提是首先已经确定有真实数据
	public void load(final String url){
		getExecutorService().execute(new Runnable(){
			public void run(){
				getUrlBitmap(url);
				if(bitmap!=null){
					handler.post(new Runnable(){
						public void run(){
							// The checks drop a result whose URL has since been replaced, whose
							// view was detached, or whose bitmap a reset released meanwhile.
							if(bitmap!=null&&getTag()!=null&&getTag().toString().equals(url)&&isAttach&&isSet){
								setImageBitmap(bitmap);
								myLog.e("myview2",""+bitmap.getWidth()+";"+bitmap.getHeight());
							}
						}
					});
				}
				// Cleared on the worker thread whatever the outcome, including a failed download.
				isLoading=false;
			}
		});
	}
	private void getUrlBitmap(String imageUrl){
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    InputStream in=null;
	    HttpURLConnection connection=null;
	    try {
	        //从网络上获取图片  
	    	URL url=new URL(imageUrl);
	        connection=(HttpURLConnection)url.openConnection();
	        connection.setDoInput(true);
	        connection.setRequestMethod("GET");
	        connection.setConnectTimeout(6000);
	        connection.connect();
	        // Any other response code leaves bitmap unchanged.
	        if(connection.getResponseCode()==200){
	        	in=connection.getInputStream();
		        options.inJustDecodeBounds=true;//只解码出边框信息，不会去申请图片需要的ram
		        BitmapFactory.decodeStream(in, null, options);
		        //计算大小
		        int target_density = getResources().getDisplayMetrics().densityDpi;
		        int inSampleSize=1,scaleDensity=1;
		        double widthSS=1,heightSS=1;
		        // Scaling goes through density: the ratio is the larger of image width/view width
		        // and image height/view height, counted only when the image is bigger. For
		        // example, 800x600 into 200x200 gives ratios 4 and 3. inDensity then becomes 4
		        // times the target density, and the decoder yields 200x150.
		        if (this.width!=0&&options.outWidth > this.width) {
		            inSampleSize = (options.outWidth / this.width);
		            widthSS=(double)options.outWidth/this.width;
		        }
		        if(this.height!=0&&options.outHeight>this.height){
		        	inSampleSize=(options.outHeight / this.height);
		        	heightSS=(double)options.outHeight/this.height;
		        }
		        if(widthSS>heightSS){
		        	scaleDensity=(int)(target_density*widthSS);
		        }else{
		        	scaleDensity=(int)(target_density*heightSS);
		        }
		        myLog.e("myview3",""+options.outWidth+";"+options.outHeight);
		        options.inScaled=true;
		        options.inDensity = scaleDensity;
		        options.inTargetDensity = target_density;
		        options.inJustDecodeBounds = false;//这里一定要将其设置回false
		        //缩放图片
		        in.close();
		        connection=(HttpURLConnection)url.openConnection();
		        connection.setDoInput(true);
		        connection.connect();
		        in=connection.getInputStream();
		        // Decoding is skipped if the URL was replaced or the view detached during the
		        // download.
		        if(getTag()!=null&&getTag().toString().equals(imageUrl)&&isAttach&&isSet){//该view的portrait是否重用，没有重用表示不同，重用相同
					bitmap=BitmapFactory.decodeStream(in, null, options);
				}
		        in.close();
		        connection.disconnect();
		        return;
	        }else{
	        	connection.disconnect();
	        	return;
	        }
	    } catch (MalformedURLException e) {
	        
	    } catch (IOException e) {
	        
	    }
	    // Reached only after an exception, which is swallowed; the stream and connection are
	    // released and bitmap stays unchanged.
	    try {
	    	if(in!=null)in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	    if(connection!=null)connection.disconnect();
	}
	@Override
	protected void onDraw(Canvas canvas) {
	    myLog.e("viewsss", "th1");
		Path su=new Path();
		// Radii of half the width and half the height give an ellipse, which is a circle when the
		// view is square.
		su.addRoundRect(new RectF(0, 0, this.getWidth(), this.getHeight()), this.getWidth()/2, this.getHeight()/2, Path.Direction.CW);
		canvas.clipPath(su);
		super.onDraw(canvas);
	}
	@Override
	protected void onAttachedToWindow() {
	  super.onAttachedToWindow();
	  isAttach=true;
	  load();
	}
	@Override
	protected void onDetachedFromWindow() {
	  super.onDetachedFromWindow();
	  isAttach=false;
	  isLoading=false;
	  // Because myUrl and isSet survive, reattaching downloads the image again.
	  destroy();
	}
	public synchronized void cancelTask(){
		if(executorService!=null){
			executorService.shutdown();
		    // shutdownNow interrupts a running download, and nulling the field makes the next load
		    // create a fresh executor.
		    executorService.shutdownNow();
	        executorService=null;
		}
	}
	private void destroy(){
		  cancelTask();
		  if(bitmap!=null){
		    if(!bitmap.isRecycled()){
		      // The image is cleared from the view first, so the view never draws a recycled
		      // bitmap.
		      setImageBitmap(null);
		      bitmap.recycle();
		    }
		    bitmap=null;
		  }
	}
}
