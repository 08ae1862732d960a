/*
 * Builds requests whose query carries a fixed set of common parameters in addition to the caller's
 * own. buildParams copies the caller's map and adds the publisher id, device id, timestamp, SDK
 * version, OS version, network type, device model, carrier, and the host app's package, version
 * and name. encodeParams turns a map into a query string through StatsUtil.buildQuery. Both
 * methods override BaseRequest hooks.
 */
package cn.dm.android.network;

import android.content.Context;

import cn.dm.android.listener.ResponseListener;
import cn.dm.android.util.DeviceInfo;
import cn.dm.android.util.Logger;
import cn.dm.android.util.StatsUtil;

import java.util.HashMap;

/**
 * 把公共参数加入进去
 *
 */
public class CommonParamsRequest extends BaseRequest {

    private Logger logger = new Logger(CommonParamsRequest.class.getSimpleName());

    /**
     * 构造方法
     */
    public CommonParamsRequest(Context context, ResponseListener listener,
                               HashMap<String, String> map, String urlStr) {
        super(context, listener, map, urlStr);
        buildParams(params);
    }

    @Override
    protected String encodeParams(HashMap<String, String> params) {
        return StatsUtil.buildQuery(params);
    }

    /**
     * 构建参数
     */
    @Override
    protected HashMap<String, String> buildParams(HashMap<String, String> p) {
        // Copying into a fresh map leaves the caller's map untouched, and a null map yields just
        // the common parameters. Common keys are put after the copy, so a caller value under the
        // same key, such as ts, is overwritten.
        HashMap<String, String> map = new HashMap<String, String>();
        if (p != null) {
            map.putAll(p);
        }

        // 把渠道信息传递进去
        String pubId = ConfigHolder.getPublisherId(context);
        // When the publisher id is null or empty, the ipb key is left out and an error is logged,
        // but the map is still built without it.
        if (pubId != null && pubId.length() > 0) {
            map.put("ipb", pubId);
        } else {
            logger.error("publisher id is null or empty!");
        }

        // 设备标识
        map.put("idv", DeviceInfo.getDeviceId(context));

        // 当前时间戳(毫秒)
        map.put("ts", String.valueOf(System.currentTimeMillis()));

        // SDK版本
        map.put("sv", "020201");

        // OS版本
        map.put("ov", DeviceInfo.getOsVersion(context));

        // 接入方式
        String deviceNetwork= DeviceInfo.getNetworkType(context);
        // network is added only when a type is known, while the other device values are put even
        // if they are null.
        if(deviceNetwork != null) {
            map.put("network", deviceNetwork);
        }

        // 手机型号
        map.put("hwmodal", DeviceInfo.getModel(context));
        // 运营商
        map.put("carrier", DeviceInfo.getCarrier(context));

        // 上报应用信息
        // 应用包名
        map.put("pkg_name",  DeviceInfo.getPackageName(context));
        // 应用versioncode
        map.put("pkg_vc",  String.valueOf(DeviceInfo.getVersionCode(context)));
        // 应用versionname
        map.put("pkg_vn",  DeviceInfo.getVersionName(context));
        // 应用名称
        map.put("app_name", DeviceInfo.getAppName(context));

        return map;
    }
}
