/*
 * Groups fixed option sets as enums that pair a code with a Chinese display label: whether a
 * right-side button shows, share channels, share content types and WeChat login outcomes. In each
 * enum the code is stored in the field called name and the label in value, so getName returns the
 * code, not the constant's own enum name.
 */
package com.calvatra.hengan.constants;

public class CommonEnum {
    /**
     * 右边按钮是否显示
     */
    public enum SHARE_RIGHT_BUTTON {
        SHOW("1", "显示"), HIDE("0", "隐藏");
        String name;
        String value;

        SHARE_RIGHT_BUTTON(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 分享渠道
     */
    public enum ENUM_SHARE_CHANNEL {
        /**
         * For WX_FRIENDS, getName gives wx_friend while the built-in name() gives WX_FRIENDS, so
         * valueOf("wx_friend") throws; turning a code string back into a constant means matching
         * it against getName.
         */
        WX_FRIENDS("wx_friend", "微信好友"), WX_SPACE("wx_space", "朋友圈"),
        WX_WORK("wx_work", "企微好友"), QQ_FRIENDS("qq_friend", "QQ好友"), QQ_SPACE("qq_space", "QQ空间"),
        SINA("wb", "微博"), MESSAGE("message", "短信"),COPY_URL("copy_url","复制链接");
        String name;
        String value;

        ENUM_SHARE_CHANNEL(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 分享类型
     */
    public enum ENUM_SHARE_TYPE {
        SHARE_TEXT("1", "纯文本"),
        SHARE_NORMAL_IMAGE("2", "普通图片"),
        SHARE_SCREEN_IMAGE("3", "截屏图片"),
        SHARE_TEXT_IMAGE("4", "普通图文"),
        SHARE_SCREEN_TEXT("5", "截屏图文"),
        SHARE_TEXT_IMAGE_URL("6", "普通图文链接"),
        SHARE_TEXT_SCREEN_URL("7", "截屏图文链接"),
        SHARE_FILE("8", "文件");
        String name;
        String value;

        ENUM_SHARE_TYPE(String name, String value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Only the code has a getter in this enum; the label stays in the package-private value
         * field.
         */
        public String getName() {
            return name;
        }
    }

    /**
     * 微信登录授权时的选项
     */
    public enum WX_LOGIN_OPTIONS {
        /**
         * The int codes 0, 1 and 2 equal each constant's ordinal, so reordering the constants
         * would make the two disagree.
         */
        WX_OK(0, "授权成功"),
        WX_CANCEL(1, "取消登录"),
        WX_REFUSE(2, "拒绝登录");
        int name;
        String value;

        WX_LOGIN_OPTIONS(int name, String value) {
            this.name = name;
            this.value = value;
        }

        public int getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
