/*
 * Mutable holder for one notice as the display logic reads it. NoticeUtil checks status, the open
 * and close times, repeat and interval, targets, immediately and startupOnly; NoticeListBuilder
 * and ImmediatelyFilter branch on noticeType; NoticeIdComparator orders by noticeId. noticeType is
 * the only public field and is kept as a raw string that callers pass to NoticeTypeMapper.parse
 * each time, and status is likewise kept raw and parsed on every getStatus call. No setter
 * validates or copies its argument, and toString prints every field except bannerImage and
 * bannerImageUrl.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;

/**
 * Notice 정보 클래스
 *
 */
public final class Notice {

    /** 공지사항 id */
    private long noticeId;
    /** 리비전 */
    private long revision;
    /** 공지사항 상태 */
    private String status;
    /** 공지사항 제목 */
    private String title;
    /** 공지 타입 */
    public String noticeType;
    /** 공지사항 텍스트 */
    private String body;
    /** 즉시 표출 여부 */
    private boolean immediately;
    /** 컨텐츠 형식 */
    private int format;
    /** 컨텐츠 url */
    private String contentUrl;
    /** 링크 url */
    private String linkUrl;
    /** Notice 오픈 시간 */
    private long openTime;
    /** Notice 종료 시간 */
    private long closeTime;
    /** Notice 타겟 */
    private List targets;
    /** 버튼 타입 */
    private int btnType;
    /** 스타트업 대상 여부 */
    private boolean startupOnly = false;
    /** 이미 보여진 공지사항을 재표출 할지 여부 */
    private boolean repeat = false;
    /** 안드로이드 마켓 링크 */
    private String marketAppLink;
    /** repeat 가 true인 경우 몇시간 간격으로 뜰 것인가 */
    private int interval = 0;
    /** 배경색 */
    private int bgcolor = 0;

    private String view = null;
    
    /**
     * Banner text, colour and button fields are plain data here; NoticeListBuilder leaves banner
     * and banner2 types out of the display list.
     */
    private String bannerTitle;
    private int bannerTitleColor;
    private String bannerDescription;
    private int bannerDescriptionColor;
    /**
     * Held by reference: setBannerImage and getBannerImage pass the same array through without
     * copying, so a caller's edits to it show up here.
     */
    private byte[] bannerImage = null;
    private String bannerBtn1Text;
    private int bannerBtn1Color;
    private String bannerBtn1Url;
    private String bannerBtn2Text;
    private int bannerBtn2Color;
    private String bannerBtn2Url;
    private int bannerBtnType;
    /**
     * Raw map; toString appends it through HashMap.toString, or the text null when unset.
     */
    private HashMap dpi;
    /** The banner image chosen for this device (from dpi, or set directly). */
    private String bannerImageUrl;

    /**
     * Notification 아이디를 리턴한다.
     */
    public final long getNoticeId() {
        // The id orders notices: NoticeIdComparator sorts it descending, and NoticeListBuilder
        // keeps the larger id among updates of the same kind. It is also the key of the read-time
        // record that NoticeUtil looks up for repeat notices.
        return noticeId;
    }

    /**
     * Notification 아이디를 설정한다.
     * @param noticeId
     */
    public final void setNoticeId(long noticeId) {
        this.noticeId = noticeId;
    }

    /**
     * 리비전을 리턴한다.
     */
    public final long getRevision() {
        return revision;
    }

    /**
     * 리비전을 설정한다.
     * @param revision
     */
    public final void setRevision(long revision) {
        this.revision = revision;
    }

    /**
     * 공지사항 상태.
     */
    public final NoticeStatus getStatus() {
        // Parsed on each call. NoticeStatus.parse upper-cases the string with the default locale,
        // so "opened" gives OPENED, and a null or unknown string falls to UNDEFINED through the
        // caught exception. NoticeUtil shows only OPENED notices.
        return NoticeStatus.parse(status);
    }

    /**
     * 공지사항 상태.
     * @param status
     */
    public final void setStatus(String status) {
        this.status = status;
    }

    /**
     * 즉시 표출 여부.
     */
    public final boolean isImmediately() {
        // True lets ImmediatelyFilter pass the notice whatever its type, and makes NoticeUtil skip
        // the startup check for it.
        return immediately;
    }

    public final void setImmediately(boolean immediately) {
        this.immediately = immediately;
    }

    public final long getOpenTime() {
        // Milliseconds, compared with the server-adjusted clock in
        // NoticeUtil.isWithinDisplayWindow. It is checked only in openCheck mode, so
        // isValidNotice, which uses closeCheck, ignores it.
        return openTime;
    }

    public final void setOpenTime(long openTime) {
        this.openTime = openTime;
    }

    public final long getCloseTime() {
        // A notice is dropped once the server-adjusted time is past this value, and equal still
        // passes. Example: with closeTime 1000, a server time of 1000 keeps the notice and 1001
        // drops it.
        return closeTime;
    }

    public final void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    public final List getTargets() {
        // Raw list whose elements toString and NoticeUtil.isVersionMatch cast to NoticeTarget.
        // Null means no version condition; otherwise every non-null target must match for the
        // notice to pass.
        return targets;
    }

    public final void setTargets(List targets){
        this.targets = targets;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final int getFormat() {
        return format;
    }

    public final void setFormat(int format) {
        this.format = format;
    }

    /**
     * 컨텐츠 URL.
     * nullable.
     */
    public final String getContentUrl() {
        return contentUrl;
    }

    public final void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public final String getLinkUrl() {
        return linkUrl;
    }

    public final void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * 공지사항 텍스트
     */
    public final String getBody() {
        return body;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    public final int getBtnType() {
        return btnType;
    }

    public final void setBtnType(int btnType) {
        this.btnType = btnType;
    }

    /**
     * 최초 구동시에만 표시할 건지 여부를 리턴한다.
     */
    public final boolean isStartupOnly() {
        // For a notice that is not immediate, NoticeUtil shows it only when this flag equals
        // StartupState.isStartup(): startup-only notices at startup, the others afterwards.
        return startupOnly;
    }

    public final void setStartupOnly(boolean startupOnly){
        this.startupOnly = startupOnly;
    }

    public final boolean isRepeat() {
        // When false, the interval is ignored. When true, NoticeUtil shows the notice only if a
        // stored record exists for its id and either no read time is recorded (0) or interval
        // hours have passed since that time.
        return repeat;
    }

    public final void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public final String getMarketAppLink() {
        return marketAppLink;
    }

    public final void setMarketAppLink(String marketUrl) {
        this.marketAppLink = marketUrl;
    }

    public final int getInterval() {
        // Hours, multiplied by hourInMillis as a long. Example: interval 3 and a last read at T
        // show again once now >= T + 10,800,000 ms; interval 0 passes whenever now is at or after
        // the read time.
        return interval;
    }

    public final void setInterval(int interval) {
        this.interval = interval;
    }

    public final int getBgcolor() {
        return bgcolor;
    }

    public final void setBgcolor(int bgcolor) {
        this.bgcolor = bgcolor;
    }

    /**
     * html view
     */
    public final String getView() {
        // Null unless set; toString prints it as the text null.
        return view;
    }

    public final void setView(String view) {
        this.view = view;
    }
    
    public final byte[] getBannerImage() {
        return this.bannerImage;
    }

    public final void setBannerImage(byte[] image) {
        this.bannerImage = image;
    }

    public final String getBannerTitle() {
        return this.bannerTitle;
    }

    public final void setBannerTitle(String text) {
        this.bannerTitle = text;
    }

    public final int getBannerTitleColor() {
        return this.bannerTitleColor;
    }

    public final void setBannerTitleColor(int color) {
        this.bannerTitleColor = color;
    }

    public final String getBannerDescription() {
        return this.bannerDescription;
    }

    public final void setBannerDescription(String description) {
        this.bannerDescription = description;
    }

    public final int getBannerDescriptionColor() {
        return this.bannerDescriptionColor;
    }

    public final void setBannerDescriptionColor(int color) {
        this.bannerDescriptionColor = color;
    }

    public final String getBannerBtn1Text() {
        return this.bannerBtn1Text;
    }

    public final void setBannerBtn1Text(String btn1Text) {
        this.bannerBtn1Text = btn1Text;
    }

    public final int getBannerBtn1Color() {
        return this.bannerBtn1Color;
    }

    public final void setBannerBtn1Color(int btn1Color) {
        this.bannerBtn1Color = btn1Color;
    }

    public final String getBannerBtn1Url() {
        return this.bannerBtn1Url;
    }

    public final void setBannerBtn1Url(String btn1Url) {
        this.bannerBtn1Url = btn1Url;
    }

    public final String getBannerBtn2Text() {
        return this.bannerBtn2Text;
    }

    public final void setBannerBtn2Text(String btn2Text) {
        this.bannerBtn2Text = btn2Text;
    }

    public final int getBannerBtn2Color() {
        return this.bannerBtn2Color;
    }

    public final void setBannerBtn2Color(int btn2Color) {
        this.bannerBtn2Color = btn2Color;
    }

    public final String getBannerBtn2Url() {
        return this.bannerBtn2Url;
    }

    public final void setBannerBtn2Url(String btn2Url) {
        this.bannerBtn2Url = btn2Url;
    }

    public final int getBannerBtnType() {
        return this.bannerBtnType;
    }

    public final void setBannerBtnType(int btnType) {
        this.bannerBtnType = btnType;
    }

    public final String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public final void setBannerImageUrl(String url) {
        bannerImageUrl = url;
    }

    public final HashMap getDpi() {
        return this.dpi;
    }

    public final void setDpi(HashMap dpi) {
        this.dpi = dpi;
    }
    
    @Override
    public final String toString() {
        StringBuilder str = new StringBuilder();
        str.append("id : ").append(noticeId);
        str.append(", revision : ").append(revision);
        str.append(", status : ").append(status);
        str.append(", title : ").append(title);
        str.append(", type : ").append(noticeType);
        str.append(", body : ").append(body);
        str.append(", immediately : ").append(immediately);
        str.append(", format : ").append(format);
        str.append(", contentUrl : ").append(contentUrl);
        str.append(", linkUrl : ").append(linkUrl);
        str.append(", open : ").append(openTime);
        str.append(", close : ").append(closeTime);
        str.append(", btnType : ").append(btnType);
        str.append(", startupOnly : ").append(startupOnly);
        str.append(", repeat : ").append(repeat);
        str.append(", marketAppLink : ").append(marketAppLink);
        str.append(", interval : ").append(interval);
        str.append(", targets : ");
        if (targets != null) {
            // Each element must be a NoticeTarget or the cast throws ClassCastException. Targets
            // are concatenated with no separator, each inside its own brackets.
            for ( NoticeTarget target : (List<NoticeTarget>) targets) {
                str.append(target.toString());
            }
        }
        str.append(", view : ").append(view);
        str.append(", bgcolor : ").append(bgcolor);
        str.append(", bannerTitle : ").append(bannerTitle);
        str.append(", bannerTitleColor : ").append(bannerTitleColor);
        str.append(", bannerDescription : ").append(bannerDescription);
        str.append(", bannerDescriptionColor : ").append(bannerDescriptionColor);
        str.append(", bannerBtn1Text : ").append(bannerBtn1Text);
        str.append(", bannerBtn1Color : ").append(bannerBtn1Color);
        str.append(", bannerBtn1Url : ").append(bannerBtn1Url);
        str.append(", bannerBtn2Text : ").append(bannerBtn2Text);
        str.append(", bannerBtn2Color : ").append(bannerBtn2Color);
        str.append(", bannerBtn2Url : ").append(bannerBtn2Url);
        str.append(", bannerBtnType : ").append(bannerBtnType);
        str.append(", dpi : ").append(dpi);
        return str.toString();
    }
}
