/*
 * Holds the init-parameter keys, the default button labels and six preset groups of subtitle,
 * feedback line and agreement HTML that Entry chooses from by compType. The final fields are fixed
 * keys and ids. The non-final Strings privacyTitleSuffix, subTitle and defaultContent are
 * reassigned by Entry.onApplicationCreate, so after init they hold the composed title suffix,
 * subtitle and body, not their initial values. The templates are formatted once, during class
 * initialization.
 */
package com.hn.union.notice;

public class NoticeConstants {

    public static final String appId1070 = "1070";
    public static final String appId1017 = "1017";
    public static final String appId1007 = "1007";
    public static final String appId1006 = "1006";
    public static final String nearmeSuffix = ".nearme.gamecenter";
    public static final String vivoSuffix = ".vivo";

    /**
     * Entry.onApplicationCreate looks this class up by name and reports init failure with
     * utilClassNotFoundMsg when it cannot be found.
     */
    public static final String utilClassName = "com.recy.sloit.BBNoticeUtil";
    public static final String utilClassNotFoundMsg = "找不到jar主类...";
    public static final String sdkName = "Notice";
    public static final String sdkVersion = "1.0.9";
    /**
     * Assigned as the entry's permission list, so no permissions are declared.
     */
    public static final String[] emptyArray = new String[]{};
    /**
     * Entry gets 0 when comp_type is missing; 1 to 6 select the preset groups below.
     */
    public static final int compTypeDefault = 0;
    public static final int compType1 = 1;
    public static final int compType2 = 2;
    public static final int compType3 = 3;
    public static final int compType4 = 4;
    public static final int compType5 = 5;
    public static final int compType6 = 6;
    /**
     * JSON keys read from the init parameters with optInt, optBoolean and optString, so a missing
     * key yields that method's default.
     */
    public static final String compTypeKey = "comp_type";
    public static final String isShowNoticeKey = "is_show_notice";
    public static final String isExitGameKey = "is_exit_game";
    public static final String isOnlyOneKey = "is_only_one";
    public static final String titleKey = "title";
    public static final String subTitleKey = "sub_title";
    public static final String contentKey = "content";
    public static final String confirmTextKey = "confirm_text";
    public static final String isShowExitBtnKey = "is_show_exit_btn";
    public static final String exitBtnTextKey = "exit_btn_text";
    public static final String isLinkOutKey = "is_link_out";
    public static final String dataKey = "data";
    /**
     * Entry puts the app label in front of this, and a non-empty title from the init parameters
     * replaces the result.
     */
    public static String privacyTitleSuffix = "-隐私政策";
    /**
     * Used when confirm_text is missing or empty, as cancelDefault is for exit_btn_text.
     */
    public static String confirmDefault = "同意";
    public static String cancelDefault = "拒绝";
    /**
     * Has one %s placeholder, filled with a contact number for each group.
     */
    public static String qqFeedbackTemplate = "<p class=\"MsoNormal\" align=\"center\" style=\"text-align:left;\"> 游戏问题反馈请联系QQ客服：%s</p> ";
    /**
     * Has two %s placeholders, filled with the first link target and then the second, in that
     * order.
     */
    public static String agreementTemplate = "<p>\n" +
            "\t<span>请您阅读并同意<span>详细的</span>&nbsp;</span><a href=\"%s\"><strong>《隐私政策》</strong></a><span>和</span><a href=\"%s\"><strong>《用户协议》</strong></a> \n" +
            "</p>\n" +
            "<p>\n" +
            "\t<span>在你使用游戏服务的过程中，我们需要申请部分功能所需权限，部分权限会收集个人信息。<span>如果您不同意我们<span>调用<span>必要权限<span>或不同意<span>收集并使用需要的信息，<span>将可能导致无法正常运行和使用我们的产品，您可以选择卸载本产品/退出本产品/前往\"设置\"&gt;\"权限管理\"关闭授权以终止对本产品的权限授权。</span></span></span></span></span></span></span><br />\n" +
            "<span>我们可能需要申请部分功能需要的权限如下:</span><br />\n" +
            "<span><strong>存储权限：由于游戏资源下载到本地、分享功能。</strong></span><br />\n" +
            "<span><strong>联网权限：通过网络来进行网络服务器数据交互。</strong></span><br />\n" +
            "<span><strong>定位权限：用于统计和账号安全验证。</strong></span><br />\n" +
            "<span><strong>短信权限：获取短信验证码来确保合法身份。</strong></span><br />\n" +
            "<span><strong>电话权限：验证账号登录以及设备身份。</strong></span><br />\n" +
            "<span><strong>日历权限：在使用游戏内预约相关功能时会向您请求该权限，以发送日程提醒。</strong></span><br />\n" +
            "<span><strong>获取设备IMSI：用于用户统计和区分用户来源。</strong></span><br />\n" +
            "<span><strong>获取设备IMEI：记录用户身份信息验证账号安全。</strong></span><br />\n" +
            "<span><strong>获取MAC地址：优化网络速度提供更好使用体验。</strong></span><br />\n" +
            "<span><strong>获取硬件序列号：当游戏出现错误时可以排查问题，优化游戏程序。</strong></span><br />\n" +
            "<span><strong>读取本地安装的应用：规避应用冲突导致的游戏安装失败。</strong></span><br />\n" +
            "<span><strong>获取收集信息：避免由于操作或者bug等情况，通过信息可进行补偿。</strong></span><br />\n" +
            "<span><strong>Android ID、OAID、设备序列号：验证用户账号信息和安全、区分用户行为。</strong></span> \n" +
            "</p>";
    /**
     * Replaced during init by the sub_title value or by the subtitle of the selected group.
     */
    public static String subTitle = "Example Company A";
    /**
     * These formatted fields must stay below the templates they use, because Java rejects forward
     * references to static fields in initializers.
     */
    public static String qqFeedbackText = String.format(qqFeedbackTemplate, "100000001");
    /**
     * Serves as the body for compType values outside the six groups and feeds the subtitle
     * fallback. It is then overwritten with the composed body, so reads after init get that body.
     */
    public static String defaultContent = String.format(agreementTemplate, "https://www.host-a.example/private.html", "https://www.host-a.example/s0/agreement.html");
    public static String subTitleType1 = "Example Company B";
    public static String qqFeedbackTitle1 = String.format(qqFeedbackTemplate, "100000002");
    public static String contentType1 = String.format(agreementTemplate, "https://www.host-b.example/s1/private.html", "https://www.host-b.example/s1/agreement.html");
    public static String subTitleType2 = "Example Company C";
    public static String qqFeedbackTitle2 = String.format(qqFeedbackTemplate, "100000003");
    public static String contentType2 = String.format(agreementTemplate, "https://www.host-a.example/s2/private.html", "https://www.host-a.example/s2/agreement.html");
    public static String subTitleType3 = "Example Studio";
    /**
     * Group 3 puts this empty prefix before its body, so its body appears with no feedback line.
     */
    public static String emptyString = "";
    public static String contentType3 = String.format(agreementTemplate, "http://www.host-c.example/s3/private.html", "http://www.host-c.example/s3/agreement.html");
    public static String subTitleType4 = "Example Company D";
    /**
     * Group 4 uses this plain address as its prefix, without the paragraph markup that the
     * template gives the other groups.
     */
    public static String supportEmail = "support@mail.example";
    public static String contentType4 = String.format(agreementTemplate, "https://www.host-b.example/s4/private.html", "https://www.host-b.example/s4/agreement.html");
    public static String subTitleType5 = "Example Company E";
    public static String qqFeedbackTitle3 = String.format(qqFeedbackTemplate, "100000004");
    public static String contentType5 = String.format(agreementTemplate, "https://www.host-b.example/s5/private.html", "https://www.host-b.example/s5/agreement.html");
    public static String subTitleType6 = "Example Company F";
    public static String qqFeedbackTitle4 = String.format(qqFeedbackTemplate, "100000005");
    public static String contentType6 = String.format(agreementTemplate, "https://www.host-b.example/s6/private.html", "https://www.host-b.example/s6/agreement.html");
    public static final String sdkNameTag = "Notice";
    public static final String keyR = "q";
    public static final String keyQ1 = "q1";
    public static final String keyQ3 = "q3";
    public static final String defaultValue = "def";
    public static final String ecGameMain = "ec_game_main";
    public static final String falseString = "false";
    public static final String ntfOriLandscape = "ntf_ori_landscape";
    public static final String ecIapChannelId = "ec_iap_channel_id";
}
