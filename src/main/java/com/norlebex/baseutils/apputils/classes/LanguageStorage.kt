/*
 * Stores a language and country code pair, either of which may be null. It persists the pair as
 * JSON in a private SharedPreferences file and also carries it across Parcels. save serializes
 * with Gson; loadStorage reads the same key and returns null when nothing was saved.
 */
package com.norlebex.baseutils.apputils.classes

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

@Keep
data class LanguageStorage(
    @SerializedName("languageCode") val languageCode: String? = null,
    @SerializedName("countryCode") val countryCode: String? = null,
) : Parcelable {

    @SuppressLint("ApplySharedPref")
    fun save(ctx: Context) {
        // commit writes synchronously, so a loadStorage right after it sees the new value; the
        // suppressed lint check flags this blocking write.
        getPreferences(ctx).edit().putString(KEY, Gson().toJson(this, TYPE)).commit()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(languageCode)
        dest.writeString(countryCode)
    }

    companion object {
        private const val KEY = "KEY_LANGUAGE_STORAGE_CLASS"

        private val TYPE: Type = LanguageStorage::class.java

        /**
         * The same constant names both the preferences file and the entry key inside it.
         */
        private fun getPreferences(context: Context): SharedPreferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE)

        fun loadStorage(ctx: Context): LanguageStorage? = getPreferences(ctx).getString(KEY, null)?.let { Gson().fromJson<LanguageStorage?>(it, TYPE) }

        @JvmField
        val CREATOR = object : Parcelable.Creator<LanguageStorage> {
            override fun createFromParcel(parcel: Parcel) = LanguageStorage(parcel.readString(), parcel.readString())
            override fun newArray(size: Int) = arrayOfNulls<LanguageStorage>(size)
        }
    }
}
