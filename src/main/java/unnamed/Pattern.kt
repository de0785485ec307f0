/*
 * Value type for a pattern entry whose equality covers name, drawable resource id and item type
 * together.
 */
package unnamed

import androidx.annotation.DrawableRes

internal class Pattern(val name: String, @DrawableRes val resId: Int, val viewTypeEnum: PatternItemType) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Pattern) return false
        if (name != other.name) return false
        if (resId != other.resId) return false
        if (viewTypeEnum != other.viewTypeEnum) return false
        
        return true
    }

    /**
     * Combines the same three fields with multiplier 31, so patterns that are equal also hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + resId.hashCode()
        result = 31 * result + viewTypeEnum.hashCode()
        return result
    }

    override fun toString(): String {
        return "Pattern(name=$name, resId=$resId, viewTypeEnum=$viewTypeEnum)"
    }
}
