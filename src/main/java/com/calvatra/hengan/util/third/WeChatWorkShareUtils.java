/*
 * Sends a web-link card to the enterprise WeChat app, built from the fields of a ShareChannelDTO.
 * shareLink checks that the app is installed and registers with the schema string from resources.
 * Only for the text-image-link share type does it call shareMediaLink, which fills the link from
 * the channel and the app's identity and sends it; other share types do nothing.
 */
package com.calvatra.hengan.util.third;

import android.content.Context;

import com.calvatra.hengan.R;
import com.calvatra.hengan.constants.CommonEnum;
import com.calvatra.hengan.dto.ShareChannelDTO;
import com.calvatra.hengan.util.ToastUtils;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.WWAPIFactory;
import com.tencent.wework.api.model.WWMediaLink;

public class WeChatWorkShareUtils {
    public static void shareLink(Context context, ShareChannelDTO shareChannelDTO) {
        IWWAPI api = WWAPIFactory.createWWAPI(context);
        if (!api.isWWAppInstalled()) {
            ToastUtils.showMessage("请先安装企业微信");
            return;
        }
        // Registration runs on every call, after the install check and before any message is sent.
        api.registerApp(context.getResources().getString(R.string.third_wx_work_schema));
        if (shareChannelDTO.getShareType().equals(CommonEnum.ENUM_SHARE_TYPE.SHARE_TEXT_IMAGE_URL.getName())) {
            shareMediaLink(context, api, shareChannelDTO);
        }
    }

    private static void shareMediaLink(Context context, IWWAPI api, ShareChannelDTO shareChannelDTO) {
        WWMediaLink link = new WWMediaLink();
        // The thumbnail is passed on as a URL and is not downloaded here.
        link.thumbUrl = shareChannelDTO.getImage();              //缩略图URL地址
        link.webpageUrl = shareChannelDTO.getUrl(); //网页URL地址
        link.title = shareChannelDTO.getTitle();                      //点击消息跳转网页时显示的title标题
        link.description = shareChannelDTO.getDescription();             //网页内容描述
        link.appPkg = context.getPackageName();                           //第三方应用包名
        link.appName = context.getResources().getString(R.string.app_name);                          //第三方应用名称
        link.appId = context.getResources().getString(R.string.third_wx_work_app_id);
        link.agentId = context.getResources().getString(R.string.third_wx_work_agent_id);

        api.sendMessage(link);
    }
}
