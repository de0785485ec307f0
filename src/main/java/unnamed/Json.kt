package unnamed

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

typealias JsonFieldName = SerializedName

object JsonConverter {
    private val gson = Gson()

    fun toJson(value: Any, type: Type): String = gson.toJson(value, type)

    fun fromJson(json: String, type: Type): Any? = gson.fromJson(json, type)
}
