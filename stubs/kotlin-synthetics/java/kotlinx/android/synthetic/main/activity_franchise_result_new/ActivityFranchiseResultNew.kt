/*
 * Stands in for the Kotlin Android Extensions synthetic view properties of the layout
 * activity_franchise_result_new (the kotlin-android-extensions plugin was removed in Kotlin 1.8).
 * Each property looks its view up by id in the activity, as the plugin's generated code does.
 * Only the views that activity/FranchiseResultNewActivity.kt uses are declared.
 */
package kotlinx.android.synthetic.main.activity_franchise_result_new

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.jaygoo.widget.RangeSeekBar
import com.suke.widget.SwitchButton

import ru.galrivik.franchising.R

val Activity.amount_from: EditText get() = findViewById(R.id.amount_from)
val Activity.amount_up_to: EditText get() = findViewById(R.id.amount_up_to)
val Activity.imageViewButton: ImageButton get() = findViewById(R.id.imageViewButton)
val Activity.bottom_sheet: FrameLayout get() = findViewById(R.id.bottom_sheet)
val Activity.resultRecycler: RecyclerView get() = findViewById(R.id.resultRecycler)
val Activity.accept: ImageButton get() = findViewById(R.id.accept)
val Activity.accept1: Button get() = findViewById(R.id.accept1)
val Activity.clear: ImageButton get() = findViewById(R.id.clear)
val Activity.seek_bar: RangeSeekBar get() = findViewById(R.id.seek_bar)
val Activity.switch_discount: SwitchButton get() = findViewById(R.id.switch_discount)
val Activity.switch_trademark: SwitchButton get() = findViewById(R.id.switch_trademark)
val Activity.switch_reviews: SwitchButton get() = findViewById(R.id.switch_reviews)
val Activity.switch_video: SwitchButton get() = findViewById(R.id.switch_video)
val Activity.switch_finplan: SwitchButton get() = findViewById(R.id.switch_finplan)
val Activity.sort_big_list: ImageView get() = findViewById(R.id.sort_big_list)
val Activity.sort_table_list: ImageView get() = findViewById(R.id.sort_table_list)
val Activity.sort_little_list: ImageView get() = findViewById(R.id.sort_little_list)
val Activity.container: View get() = findViewById(R.id.container)
