/*
 * Adapts a Retrofit callback so every outcome reaches onCallback(body, code). HTTP errors,
 * transport failures and non-BaseEntity bodies give (null, -1); otherwise the BaseEntity is passed
 * with a code derived from its server code and data. The setters return this for chaining.
 */
package com.cysalio.im;

import android.text.TextUtils;
import android.widget.Toast;

import com.cysalio.bean.account.BaseEntity;
import com.cysalio.module.base.App;
import com.cysalio.utils.LogUtils;
import com.cysalio.utils.ToastUtils2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class Tcallback<T> implements Callback<T> {
	public static final int ERROR = -1;
	public static final int DATA_ERROR = -2;
	private boolean toastEnabled = true;
	private boolean acceptNullFlag = false;
	private boolean dismissCoinTip;
	private Object extra;

	@Override
	public void onResponse(Call<T> call, Response<T> response) {
		if (response.code() != 200) {
			onCallback(null, ERROR);
			Toast.makeText(App.mContext, "请求失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// A null body also fails this test.
		if (!(response.body() instanceof BaseEntity)) {
			onCallback(null, ERROR);
			LogUtils.log(getClass().getSimpleName() + "的泛型T须是BaseEntity");
			return;
		}
		BaseEntity be = (BaseEntity) response.body();
		if (be == null) {
			be = new BaseEntity<>();
			be.code = DATA_ERROR;
			be.msg = "数据错误";
		} else if (toastEnabled && be.code != 200 && !TextUtils.isEmpty(be.msg)
				&& be.code != 304
				&& be.code != 302
				&& be.code != 100
				&& be.code != 300
				&& !(dismissCoinTip && be.code == 506)) {
			ToastUtils2.showToast(App.mContext, be.msg);
		}
		if (be.data == null) {
			if (acceptNullFlag && be.code == 200) {
				onCallback((T) be, 200);
			} else {
				// Always at most -2: server code 500 gives -500, code 0 gives -2, and code 200
				// without acceptNullData gives -200.
				onCallback((T) be, Math.min(-Math.abs(be.code), DATA_ERROR));
			}
		} else {
			// Here response.code() is already 200, so any non-null data gives 200 even when the
			// server code reports an error.
			onCallback((T) be, Math.abs(response.code()));
		}
	}

	@Override
	public void onFailure(Call<T> call, Throwable t) {
		onCallback(null, ERROR);
		Toast.makeText(App.mContext, "网络不给力", Toast.LENGTH_SHORT).show();
	}

	/**
	 * @param t
	 * @param code
	 *         结果码: 成功时为200, 失败时为负数
	 */
	public abstract void onCallback(T t, int code);

	public Tcallback<T> acceptNullData(boolean setting) {
		acceptNullFlag = setting;
		return this;
	}

	/**
	 * @param toastEnabled
	 *         若不允许, 则不显示消息
	 */
	public Tcallback<T> showToast(boolean toastEnabled) {
		this.toastEnabled = toastEnabled;
		return this;
	}

	public Object getExtra() {
		return extra;
	}

	public Tcallback<T> setExtra(Object extra) {
		this.extra = extra;
		return this;
	}

	public Tcallback<T> dissmissCoinTips(boolean dismissCoinTip) {
		this.dismissCoinTip = dismissCoinTip;
		return this;
	}
}
