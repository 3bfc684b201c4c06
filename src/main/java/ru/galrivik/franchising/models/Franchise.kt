/*
 * Holds one franchise's data as a mutable bag of properties, with no behaviour except a setter
 * that normalises the site url. Most text and numeric values are nullable strings. A few
 * descriptions are NewApiText objects that sit beside plain string fields of similar names. Lists
 * hold nested awards, reviews, photos, goods, FAQ entries and shops. Callers fill fields one by
 * one after construction, and no field depends on another, so the order of assignment doesn't
 * matter.
 */
package ru.galrivik.franchising.models

import java.io.Serializable

/**
 * Implementing Serializable lets an instance go through Java serialization, which succeeds only if
 * every non-null nested object, such as NewApiText or the list elements, is serializable too.
 */
class Franchise : Serializable {
    var date_pro_from: String? = null
    var year_found: String? = null
    var year_fr_started: String? = null
    var is_pro: String? = null
    var title: NewApiText? = null
    var companyDescr: NewApiText? = null
    var franchDescr: NewApiText? = null
    var supportDescr: NewApiText? = null
    var newApiText: NewApiText? = null
    var quartersRequirements: NewApiText? = null
    var buyersRequirements: NewApiText? = null
    var name: String? = null
    var company_descr: String? = null
    var franch_descr: String? = null
    var logo: String? = null
    var brand_photo: String? = null
    var awards: List<Award>? = null
    var reviews: List<Review>? = null
    var photos: List<Photo>? = null
    var goods: List<Good>? = null
    var base_url: String? = null
    var faq: List<Faq>? = null
    var shops: List<Shop>? = null
    var note: String? = null
    /**
     * Integer ids default to 0 rather than null, so an instance whose id was never set reads as id
     * 0.
     */
    var id: Int = 0
    var email: String? = null
    var fname: String? = null
    var sname: String? = null
    var can_mass_request: String? = null
    var mass_request_text: String? = null
    var search_res_text: String? = null
    var fr_request_button_text: String? = null
    var fr_finplan_button_text_short: String? = null
    var fr_finplan_button_text: String? = null
    var fr_report_button_text_short: String? = null
    var fr_report_button_text: String? = null
    var is_checked_by_galrivik: String? = null
    var calculatedRating: String? = null
    var top100_position: String? = null
    var youtube_video_id: String? = null
    var franch_firm_count: String? = null
    var own_firm_count: String? = null
    var money_start_min: String? = null
    var money_start_max: String? = null
    var money_entrance: String? = null
    var royalty: String? = null
    var other_payments: String? = null
    var invest_money_min: String? = null
    var invest_money_max: String? = null
    var teach_descr: String? = null
    var disc_header: String? = null
    var disc_descr: String? = null
    var disc_date: String? = null
    var disc_days: String? = null
    var support_descr: String? = null
    var market_support_descr: String? = null
    var quarters_requirements: String? = null
    var buyers_requirements: String? = null
    /**
     * The like, favourite and active state starts as false or zero until it is assigned.
     */
    var isFavorite: Boolean = false
    var isLiked: Boolean = false
    var likesCount: Int = 0
    var id_user: Int = 0
    var isActive: Boolean = false
    var map_url: String? = null
    var prif: String? = null
    var cat_name: String? = null
    var pdf_file: String? = null
    var finplan_url: String? = null
    var finplan_filename: String? = null
    var finplan_size: String? = null
    var finplan_format: String? = null
    var report_url: String? = null
    var current_support_descr: String? = null
    var userPhone: String? = null

    /**
     * These fields start as empty strings instead of null, so readers need no null checks, and an
     * unset value reads as empty.
     */
    var months_need_to_open: String = ""
    var months_need_to_return_money: String = ""
    var monthly_income_type: String = ""
    var monthly_income: String = ""
    var monthly_profit_type: String = ""
    var monthly_profit: String = ""
    var pdf_url: String = ""

    // Adds an "http://" scheme when a non-empty site url has none
    var site: String? = null
        set(url) {
            // The raw value is stored first, so null, an empty string or a url that already has a
            // scheme is kept as given.
            field = url
            if (url != null && url != "" && !url.startsWith("http://") && !url.startsWith("https://")) {
                field = "http://$url"
            }
        }
}
