/*
 * Maps a paged wallpaper query result through fastjson: page counters, the item list, several
 * list-shaped extras and an info list. RecordsBean carries one wallpaper item, with defaults for
 * its optional text and flag fields. InfoListItemBean carries a date string and a title. The
 * classes hold data only; the one rule is that isPayEnable defers to the app-wide pay setting. All
 * three implement Serializable so a result or single item can travel as one object.
 */
package com.wk.wallpaper.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.tools.base.utils.AppConfig;

import java.io.Serializable;
import java.util.List;

/**
 * 壁纸json bean
 */
public class WallPaperSourceBean implements Serializable {

    /**
     * JSON pageNum lands in current and pageSize in size, while the accessors keep the names
     * current and size.
     */
    @JSONField(name = "pageNum")
    private int current;
    @JSONField(name = "pageSize")
    private int size;
    private int total;
    private int pages;
    /**
     * Filled from the JSON key records, or from data or list through the alternate names.
     */
    @JSONField(alternateNames = {"data", "list"})
    private List<RecordsBean> records;
    private List<RecordsBean> list;
    private List<?> orders;
    private boolean optimizeCountSql;
    private boolean searchCount;
    /**
     * Held as boxed Integer values, so elements may be null.
     */
    private List<Integer> lastSortIds;
    private boolean hitCount;
    private List<InfoListItemBean> infoList;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show in this bean; the list is
     * null when nothing set it.
     */
    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public List<RecordsBean> getList() {
        return list;
    }

    public void setList(List<RecordsBean> list) {
        this.list = list;
    }

    public List<?> getOrders() {
        return orders;
    }

    public void setOrders(List<?> orders) {
        this.orders = orders;
    }

    public boolean isOptimizeCountSql() {
        return optimizeCountSql;
    }

    public void setOptimizeCountSql(boolean optimizeCountSql) {
        this.optimizeCountSql = optimizeCountSql;
    }

    public boolean isSearchCount() {
        return searchCount;
    }

    public void setSearchCount(boolean searchCount) {
        this.searchCount = searchCount;
    }

    public List<Integer> getLastSortIds() {
        return lastSortIds;
    }

    public void setLastSortIds(List<Integer> lastSortIds) {
        this.lastSortIds = lastSortIds;
    }

    public boolean isHitCount() {
        return hitCount;
    }

    public void setHitCount(boolean hitCount) {
        this.hitCount = hitCount;
    }

    public List<InfoListItemBean> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<InfoListItemBean> infoList) {
        this.infoList = infoList;
    }

    public static class RecordsBean implements Serializable {

        /**
         * id and sourceId are long while most other numbers are int.
         */
        private long id;
        private String title;
        /**
         * Reads either type or sourceType from JSON into this one field.
         */
        @JSONField(name = "type", alternateNames = "sourceType")
        private int type;
        private String sourceUrl;
        private int addType;
        private long duration;
        private int infoType;
        private long sourceId;
        private String sourceUrlSmall;
        private String categoryId;
        private String relationId;
        private int status;
        /**
         * Java serialization of a RecordsBean also writes this object, so its type must be
         * Serializable as well.
         */
        private WallPaperVipBannerBean mBannerBean;
        /**
         * categoryName, wpEntry, adPosition and tag start as empty strings, so reading them before
         * a set gives "" rather than null, unless something later assigns null.
         */
        private String categoryName = "";

        /**
         * adType, isAdFail, newUser, payEnable, questionEnable, isLocalData and isSelected start
         * false. isCharge and locationType rely on the Java default, which is also false.
         */
        private boolean adType = false;

        /**
         * The boolean accessors drop the is prefix, so the bean property names are charge, adFail,
         * localData and selected.
         */
        private boolean isCharge;

        private boolean locationType;

        private boolean isAdFail = false;//广告播放失败

        private String wpEntry = "";

        private boolean newUser=false;

        private String adPosition = "";//广告位置

        private boolean payEnable=false;//是否付费

        private boolean questionEnable=false;//是否有问答内容

        private String tag = "";//标签内容

        private boolean isLocalData = false;//是否是本地资源的数据

        private boolean isSelected = false;//是否选中
        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getSourceUrl() {
            return sourceUrl;
        }

        public void setSourceUrl(String sourceUrl) {
            this.sourceUrl = sourceUrl;
        }

        public int getAddType() {
            return addType;
        }

        public void setAddType(int addType) {
            this.addType = addType;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public String getWpEntry() {
            return wpEntry;
        }

        public void setWpEntry(String wpEntry) {
            this.wpEntry = wpEntry;
        }

        public String getSourceUrlSmall() {
            return sourceUrlSmall;
        }

        public void setSourceUrlSmall(String sourceUrlSmall) {
            this.sourceUrlSmall = sourceUrlSmall;
        }

        public long getSourceId() {
            return sourceId;
        }

        public void setSourceId(long sourceId) {
            this.sourceId = sourceId;
        }

        public int getInfoType() {
            return infoType;
        }

        public void setInfoType(int infoType) {
            this.infoType = infoType;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getRelationId() {
            return relationId;
        }

        public void setRelationId(String relationId) {
            this.relationId = relationId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Named getmBannerBean and setmBannerBean, so the bean property keeps the m prefix.
         */
        public WallPaperVipBannerBean getmBannerBean() {
            return mBannerBean;
        }

        public void setmBannerBean(WallPaperVipBannerBean mBannerBean) {
            this.mBannerBean = mBannerBean;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public boolean isAdType() {
            return adType;
        }

        public void setAdType(boolean adType) {
            this.adType = adType;
        }

        public boolean isCharge() {
            return isCharge;
        }

        public void setCharge(boolean charge) {
            isCharge = charge;
        }

        public boolean isLocationType() {
            return locationType;
        }

        public void setLocationType(boolean locationType) {
            this.locationType = locationType;
        }

        public boolean isAdFail() {
            return isAdFail;
        }

        public void setAdFail(boolean adFail) {
            isAdFail = adFail;
        }

        public boolean isNewUser() {
            return newUser;
        }

        public void setNewUser(boolean newUser) {
            this.newUser = newUser;
        }

        public String getAdPosition() {
            return adPosition;
        }

        public void setAdPosition(String adPosition) {
            this.adPosition = adPosition;
        }

        /**
         * The stored value is only what isPayEnable returns when paying is not disabled app-wide.
         */
        public void setPayEnable(boolean payEnable) {
            this.payEnable = payEnable;
        }

        public boolean isQuestionEnable() {
            return questionEnable;
        }

        public void setQuestionEnable(boolean questionEnable) {
            this.questionEnable = questionEnable;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public boolean isLocalData() {
            return isLocalData;
        }

        public void setLocalData(boolean localData) {
            isLocalData = localData;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
        /**
         * Checks AppConfig.isPayDisabled() on every call instead of caching it. With payEnable
         * true and paying disabled the result is false; with paying allowed it returns payEnable
         * as stored.
         */
        public boolean isPayEnable() {
            if (AppConfig.isPayDisabled()) {
                return false;
            } else {
                return payEnable;
            }
        }
    }

    /**
     * One entry of infoList: a date string, kept unparsed in cdate, and a title.
     */
    public static class InfoListItemBean implements Serializable {

        private String cdate;
        private String title;

        public String getCdate() {
            return cdate;
        }

        public void setCdate(String cdate) {
            this.cdate = cdate;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
