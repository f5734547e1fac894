/*
 * Obtains a device identifier through MdidSdkHelper and reports the outcome to a DeviceIdCallback.
 * fetch starts the SDK with this object as its listener and logs a tip chosen by the returned
 * code. For codes that mark a failure, it calls onImeiUnavailable at once. Otherwise the result
 * arrives later through OnSupport, which passes the VAID, or else the OAID, to onImeiReady, or
 * reports unavailability when no supplier comes.
 */
package com.cysalio.module.home.welcome;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.cysalio.service.LogService;
import com.cysalio.utils.LogUtils;

public class DeviceIdFetcher implements IIdentifierListener {
    /**
     * May be null; every callback call checks it first, so with a null callback fetch only logs.
     */
    private DeviceIdCallback callback;

    public DeviceIdFetcher(DeviceIdCallback callback) {
        this.callback = callback;
    }

    public void fetch(Context context) {
        String tip = "已获取到IMEI";
        int ret = initSdk(context);
        // true when the result will still arrive through OnSupport
        boolean handled = false;
        // Of the six listed codes, only 1008614 sets handled; any unlisted value sets it too, so
        // those cases wait for OnSupport instead of reporting unavailability.
        if (ret == 1008612) {
            tip = "不支持的设备";
        } else if (ret == 1008613) {
            tip = "加载配置文件出错";
        } else if (ret == 1008611) {
            tip = "不支持的设备厂商";
        } else if (ret == 1008614) {
            handled = true;
            tip = "信息将会延迟返回，获取数据可能在异步线程，取决于设备";
        } else if (ret == 1008615) {
            tip = "反射调用出错";
        } else if (ret == 1008610) {
            tip = "初始化出错";
        } else {
            handled = true;
        }
        if (!handled && callback != null) {
            callback.onImeiUnavailable();
        }
        LogService.writeLog(context, tip);
        LogUtils.debug("移动设备sdk: " + tip);
    }


    public interface DeviceIdCallback {
        void onImeiUnavailable();

        void onImeiReady(String imei);
    }

    private int initSdk(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    @Override
    public void OnSupport(boolean supported, IdSupplier idSupplier) {
        if (idSupplier == null) {
            // No ids came: the caller takes its fallback, as for a failure code in fetch.
            if (callback != null) {
                callback.onImeiUnavailable();
            }
            return;
        }
        String oaid = idSupplier.getOAID();
        String vaid = idSupplier.getVAID();
        String aaid = idSupplier.getAAID();
        String udid = idSupplier.getUDID();
        String ids = "";
        ids += "support: " + (supported ? "true" : "false") + "\n";
        ids += "UDID: " + udid + "\n";
        ids += "OAID: " + oaid + "\n";
        ids += "VAID: " + vaid + "\n";
        ids += "AAID: " + aaid + "\n";
        // A non-empty VAID replaces the OAID, so the value passed on is the VAID when present and
        // otherwise the OAID as returned.
        if (!TextUtils.isEmpty(vaid)) {
            oaid = vaid;
        }
        LogUtils.debug("移动设备sdk: " + ids);
        // The supplier is shut down after all four ids are read and before the callback runs.
        idSupplier.shutDown();
        if (callback != null) {
            callback.onImeiReady(oaid);
        }
    }
}
