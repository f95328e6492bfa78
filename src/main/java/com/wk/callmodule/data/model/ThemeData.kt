/*
 * Holds one theme entry: its media addresses, like counts, category, download, ringtone and
 * selection flags, plus an optional ad worker. It is stored as an ObjectBox entity, passed between
 * components as a Parcelable, and filled from JSON where fastjson maps the keys sourceUrlSmall and
 * sourceUrl onto detailCoverUrl and videoUrl. Equality rests on id alone, copies go through a Gson
 * round trip, and the like count is shown scaled once it reaches ten thousand. The ad worker must
 * be released by its owner, since nothing else destroys it.
 */
package com.wk.callmodule.data.model

import android.net.Uri
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.google.gson.Gson
import com.wp.host.StringDecoder
import com.xm.ark.adcore.core.AdWorker
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import java.util.Arrays
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue
import unnamed.CallShowPaths

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-arg constructor for the
 * JVM. The Transient fields picUrlList (nine empty strings by default), adWorker and sourceUri are
 * left out of ObjectBox storage and Java serialization, and adWorker is also kept out of the
 * parcel.
 */
@Parcelize
@Entity
class ThemeData(
    @Id
    var entityId: Long = 0,
    var id: String = "",
    var coverUrl: String = "",
    @JSONField(name = "sourceUrlSmall")
    var detailCoverUrl: String = "",
    var shareUrl: String = "",
    var title: String = "",
    var showTitle: String = "",
    var ringUrl: String = "",
    @JSONField(name = "sourceUrl")
    var videoUrl: String = "",
    var likeCount: Int = 0,
    var showLikeCount: Int = 0,
    var type: Int = 0,
    var categoryId: Int = 0,
    var status: Int = 0,
    var addType: Int = 0,
    var imageUrl: String = "",
    var author: String = "",
    var templateType: Int = 0,
    var isNew: Boolean = false,
    @Transient var picUrlList: Array<String> = Array(9) { "" },
    var adLabel: Int = 0,
    var path: String = "",
    var isLike: Boolean = false,
    var isDown: Boolean = false,
    var isCurrentTheme: Boolean = false,  //当前视频是否是使用的主题
    var isTheme: Boolean = false,
    var isLocal: Boolean = false,
    var coverColor: Int = 0,
    var videoDownloadID: Long = 0,        //视频下载Id
    var isVideoDownloadSuccess: Boolean = false,
    var isImageDownloadSuccess: Boolean = false,
    var isShowSetShowBtn: Boolean = false,
    @Transient @IgnoredOnParcel var adWorker: @RawValue AdWorker? = null,
    var phoneNumber: String = "",       // 显示号码
    var ringtone: String = "",        // 铃声
    var isSelect: Boolean = false,   //当前是否选中
    var classifyId: String = "",    // 分类id
    var currentPage: Long = 1,      // 当前所在页数
    var isRecordAudio: Boolean = false, // 是否是录音
    var adId: String = "",          //adId
    var tag: String = "", //标签
    var isCurrentWechatTheme: Boolean = false, //当前主题是否是正在使用的第三方主题, True 是
    val time: Int = 0,
    val songName: String = "",

    var isPlayingRingtone: Boolean = false,  //是否正在播放铃声
    var ringtoneHot: Int = 0,//热度值
    var number: Int = 0,

    var video: Boolean = true,
    // 非持久化
    @Transient
    var sourceUri: Uri? = null
) : Parcelable {

    // The video flag defaults to true, so an entry counts as video until the flag is set false.
    fun isVideo() = video

    // Only the exact value 1 counts, so 0, 2 or any other number gives false.
    fun hasAdLabel(): Boolean {
        return adLabel == 1
    }

    // Like adLabel, showLikeCount acts as a flag where only 1 means true.
    fun hasShowLikeCount(): Boolean {
        return showLikeCount == 1
    }

    // Checks for the type code 6 only.
    fun isTypeSix():Boolean{
        return type == 6
    }

    // Checks for the type code 3 only.
    fun isTypeThree():Boolean{
        return type == 3
    }

    // Two entries with the same id are equal even when entityId, title or other fields differ, and
    // two entries that both keep the default empty id also compare equal.
    override fun equals(other: Any?): Boolean {
        // A null argument is never equal, which keeps the cast below from seeing null.
        if (other == null) {
            return false
        }
        return this.id == (other as ThemeData).id
    }

    // Destroys the held ad worker and drops the reference, so the entry no longer keeps the ad
    // alive.
    fun releaseAdWorker(){
        // Makes the call a no-op when there is no worker, including any call after the first
        // release.
        if (adWorker == null) {
            return
        }
        adWorker?.destroy()
        // Clearing the field is what makes a repeated release return early at the null check.
        adWorker = null
    }

    // 通过 Gson 序列化再反序列化得到副本
    fun deepCopy(): ThemeData {
        // By default Gson skips transient fields, so picUrlList, adWorker and sourceUri are not
        // written to the JSON.
        val jsonData = Gson().toJson(this, ThemeData::class.java)
        // Gson builds the copy through the no-arg constructor, so the skipped fields hold their
        // defaults: nine empty strings, a null worker and a null Uri. All other fields come from
        // the JSON, so the copy shares no mutable array or worker with the source.
        return Gson().fromJson(jsonData, ThemeData::class.java)
    }

    // 一万及以上按万为单位显示
    fun formatLikeCount(): String {
        // Values of 10000 and above go to the scaled branch; 9999 stays as plain digits.
        if (likeCount >= 10000) {
            // For example, 25000 becomes 2.5 before it reaches the shared number format, and the
            // decoded suffix is appended to whatever that format returns.
            return "${CallShowPaths.numberFormat().format(likeCount.toDouble() / 10000)}${StringDecoder.decode("")}"
        }else{
            // Below the threshold the raw integer is returned, so 9999 gives "9999".
            return likeCount.toString()
        }
    }

    override fun toString(): String {
        // Joins the fields from entityId through isCurrentWechatTheme in declaration order, with a
        // decoded separator before each one, and ends with ")". The fields declared after
        // isCurrentWechatTheme are not printed, and picUrlList is shown through Arrays.toString.
        return StringDecoder.decode("") +
                entityId +
                StringDecoder.decode("") +
                id +
                StringDecoder.decode("") +
                coverUrl +
                StringDecoder.decode("") +
                detailCoverUrl +
                StringDecoder.decode("") +
                shareUrl +
                StringDecoder.decode("") +
                title +
                StringDecoder.decode("") +
                showTitle +
                StringDecoder.decode("") +
                ringUrl +
                StringDecoder.decode("") +
                videoUrl +
                StringDecoder.decode("") +
                likeCount +
                StringDecoder.decode("") +
                showLikeCount +
                StringDecoder.decode("") +
                type +
                StringDecoder.decode("") +
                categoryId +
                StringDecoder.decode("") +
                status +
                StringDecoder.decode("") +
                addType +
                StringDecoder.decode("") +
                imageUrl +
                StringDecoder.decode("") +
                author +
                StringDecoder.decode("") +
                templateType +
                StringDecoder.decode("") +
                isNew +
                StringDecoder.decode("") +
                Arrays.toString(picUrlList) +
                StringDecoder.decode("") +
                adLabel +
                StringDecoder.decode("") +
                path +
                StringDecoder.decode("") +
                isLike +
                StringDecoder.decode("") +
                isDown +
                StringDecoder.decode("") +
                isCurrentTheme +
                StringDecoder.decode("") +
                isTheme +
                StringDecoder.decode("") +
                isLocal +
                StringDecoder.decode("") +
                coverColor +
                StringDecoder.decode("") +
                videoDownloadID +
                StringDecoder.decode("") +
                isVideoDownloadSuccess +
                StringDecoder.decode("") +
                isImageDownloadSuccess +
                StringDecoder.decode("") +
                isShowSetShowBtn +
                StringDecoder.decode("") +
                adWorker +
                StringDecoder.decode("") +
                phoneNumber +
                StringDecoder.decode("") +
                ringtone +
                StringDecoder.decode("") +
                isSelect +
                StringDecoder.decode("") +
                classifyId +
                StringDecoder.decode("") +
                currentPage +
                StringDecoder.decode("") +
                isRecordAudio +
                StringDecoder.decode("") +
                adId +
                StringDecoder.decode("") +
                tag +
                StringDecoder.decode("") +
                isCurrentWechatTheme +
                ")"
    }

}
