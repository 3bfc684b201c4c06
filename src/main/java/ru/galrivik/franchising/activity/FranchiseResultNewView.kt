/*
 * Declares the callbacks that result rows call on their host: toggling likes on franchise,
 * feedback and sale items, opening a feedback item or an issue's franchises, and lastPosition with
 * an Int.
 */
package ru.galrivik.franchising.activity

import android.widget.ImageButton

import androidx.appcompat.widget.AppCompatImageView

import ru.galrivik.franchising.models.Issue
import ru.galrivik.franchising.models.IssueDiscount

interface FranchiseResultNewView {
        fun actionLike(like: ImageButton, model: Issue)
        fun actionLikeFeedback(like: AppCompatImageView, model: Issue)
        fun actionLikeSale(like: AppCompatImageView, model: IssueDiscount)
        fun actionClickFeedback(issue: Issue)
        fun startIssuesFranchises(issue: Issue)
        fun lastPosition(change: Int)

    }
