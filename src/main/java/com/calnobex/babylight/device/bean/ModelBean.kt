/*
 * A Parcelable record of a named mode whose commandBean is parsed from its JSON content string.
 * Both the field constructor and the Parcel constructor parse content through JsonUtils.
 * writeToParcel writes seven fields in the order the Parcel constructor reads them, so commandBean
 * travels only as content and is rebuilt on read. equals compares only the parsed CommandBeans.
 */
package com.calnobex.babylight.device.bean

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import app.device2.JsonUtils
import com.google.gson.reflect.TypeToken

class ModelBean : Parcelable {
    var name: String? = null
    var schemaId: String? = null
    var description: String? = null
    var iconUrl: String? = null
    var type: Int = 0
    var classify: Int = 0
    var content: String? = null
    var color: String? = null


    var commandBean: CommandBean? = null

    constructor(commandBean: CommandBean?) {
        this.commandBean = commandBean
    }

    constructor(name: String?, schemaId: String?, description: String?, iconUrl: String?, type: Int, classify: Int, content: String?) {
        this.name = name
        this.schemaId = schemaId
        this.description = description
        this.iconUrl = iconUrl
        this.type = type
        this.classify = classify
        this.content = content
        // The anonymous TypeToken subclass captures CommandBean as the target type for the JSON
        // parse.
        commandBean = JsonUtils.fromJson<CommandBean>(content, object : TypeToken<CommandBean>() {

        }.type)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (ModelBean::class.java != other?.javaClass) return false

        val modelBean = other as ModelBean

        // This fills in the other bean's commandBean from its content when it is still null, so
        // comparing changes that object.
        if (modelBean.commandBean == null && !TextUtils.isEmpty(modelBean.content)) {
            modelBean.commandBean = JsonUtils.fromJson<CommandBean>(modelBean.content, object : TypeToken<CommandBean>() {

            }.type)
        }
        // A null commandBean, for example after the no-arg constructor, equals only another null.
        if (commandBean != modelBean.commandBean)
            return false

        return true
    }


    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in the Parcel constructor. commandBean is not
     * written, because the reader parses it again from content.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(schemaId)
        dest.writeString(description)
        dest.writeString(iconUrl)
        dest.writeInt(type)
        dest.writeInt(classify)
        dest.writeString(content)
    }

    constructor() {}

    constructor(`in`: Parcel) {
        name = `in`.readString()
        schemaId = `in`.readString()
        description = `in`.readString()
        iconUrl = `in`.readString()
        type = `in`.readInt()
        classify = `in`.readInt()
        content = `in`.readString()
        commandBean = JsonUtils.fromJson<CommandBean>(content, object : TypeToken<CommandBean>() {

        }.type)
    }

    companion object {


        @JvmField
        val CREATOR: Parcelable.Creator<ModelBean> = object : Parcelable.Creator<ModelBean> {
            override fun createFromParcel(`in`: Parcel): ModelBean {
                return ModelBean(`in`)
            }

            override fun newArray(size: Int): Array<ModelBean?>? {
                return arrayOfNulls<ModelBean>(size)
            }
        }
    }
}
