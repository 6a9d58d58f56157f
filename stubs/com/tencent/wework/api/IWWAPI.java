/* Stand-in for the WeChat Work (WeCom) open API (not served). */
package com.tencent.wework.api;

import com.tencent.wework.api.model.WWMediaLink;

public interface IWWAPI {
    boolean isWWAppInstalled();

    boolean registerApp(String schema);

    boolean sendMessage(WWMediaLink message);
}
