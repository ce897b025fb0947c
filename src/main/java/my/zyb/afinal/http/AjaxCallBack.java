/*
 * Download callbacks with empty defaults, so a subclass overrides only the ones it needs.
 */
package my.zyb.afinal.http;

/**
 * 下载回调, 都在主线程调用
 */
public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}

}
