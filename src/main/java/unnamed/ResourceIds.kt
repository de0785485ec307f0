package unnamed

/**
 * Resource ids under the names that the shared screens use.
 */
object ViewIds {
    val button = R.id.button
    val licenseTitle = R.id.licenseTitle
    val licenseText = R.id.licenseText
    val toggle = R.id.toggle
    val expandIcon = R.id.expandIcon
    val fragmentContainer = R.id.fragmentContainer
}

object Layouts {
    val itemButton = R.layout.item_button
    val itemLicense = R.layout.item_license
    val activityShowLicenses = R.layout.activity_show_licenses
}

object Drawables {
    val iconExpand = R.drawable.ic_expand
    val iconCollapse = R.drawable.ic_collapse
}

object StringIds {
    val patternItemName = R.string.pattern_item_name
}

object FragmentIds {
    val containerId = R.id.fragmentContainer
}

object FadeAnimations {
    val enter = R.anim.my_fade_in
    val exit = R.anim.my_fade_out
    val ACTIVITY_OPEN = R.anim.my_fade_in
    val ACTIVITY_CLOSE = R.anim.my_fade_out
}

object MoreAppsStrings {
    val ampere_title = R.string.ampere_title
    val ampere_text = R.string.ampere_text
    val ampere_link = R.string.ampere_link
    val badge_maker_title = R.string.badge_maker_title
    val badge_maker_text = R.string.badge_maker_text
    val badge_maker_link = R.string.badge_maker_link
    val creatures_of_earth_title = R.string.creatures_of_earth_title
    val creatures_of_earth_text = R.string.creatures_of_earth_text
    val creatures_of_earth_link = R.string.creatures_of_earth_link
    val display_tester_title = R.string.display_tester_title
    val display_tester_text = R.string.display_tester_text
    val display_tester_link = R.string.display_tester_link
    val ghost_touch_tester_title = R.string.ghost_touch_tester_title
    val ghost_touch_tester_text = R.string.ghost_touch_tester_text
    val ghost_touch_tester_link = R.string.ghost_touch_tester_link
    val glue_pics_title = R.string.glue_pics_title
    val glue_pics_text = R.string.glue_pics_text
    val glue_pics_link = R.string.glue_pics_link
    val ingress_portal_calc_title = R.string.ingress_portal_calc_title
    val ingress_portal_calc_text = R.string.ingress_portal_calc_text
    val ingress_portal_calc_link = R.string.ingress_portal_calc_link
    val ritas_tales_title = R.string.ritas_tales_title
    val ritas_tales_text = R.string.ritas_tales_text
    val ritas_tales_link = R.string.ritas_tales_link
    val square_avatar_title = R.string.square_avatar_title
    val square_avatar_text = R.string.square_avatar_text
    val square_avatar_link = R.string.square_avatar_link
}

/**
 * The more-apps images are the apps' house-banner icons.
 */
object MoreAppsDrawables {
    val ampere_image = R.drawable.banner_ic_ampere_50dp
    val badge_maker_image = R.drawable.banner_ic_badgemaker_50dp
    val creatures_of_earth_image = R.drawable.banner_ic_creaturesofearth_50dp
    val display_tester_image = R.drawable.banner_ic_displaytester_50dp
    val ghost_touch_tester_image = R.drawable.banner_ic_ghosttouchtester_50dp
    val glue_pics_image = R.drawable.banner_ic_gluepics_50dp
    val ingress_portal_calc_image = R.drawable.banner_ic_ingressportalcalc_50dp
    val ritas_tales_image = R.drawable.banner_ic_ritastales_50dp
    val square_avatar_image = R.drawable.banner_ic_squareavatar_50dp
}
