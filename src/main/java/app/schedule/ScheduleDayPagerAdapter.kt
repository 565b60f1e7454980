/*
 * Pages schedule days by passing a day-of-year number to ScheduleDayFragment. There are seven
 * pages starting today, or fourteen starting a week earlier.
 */
package app.schedule

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.renvolia.templateapp.view.adapter.schedule.ScheduleFormat
import com.renvolia.templateapp.view.fragment.schedule.scheduleday.ScheduleDayFragment
import java.util.Calendar

class ScheduleDayPagerAdapter(
    frag: Fragment,
    val format: ScheduleFormat
):FragmentStateAdapter(frag) {


    /**
     * Read once at construction. If the adapter outlives the day, pages stay based on the old day.
     */
    private var todayDayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)

    fun cleanUp() {
    }

    /**
     * Numbers are not wrapped. On day 3, FOURTEEN_DAY position 0 gives -4, and on day 362,
     * SEVEN_DAY position 6 gives 368.
     */
    override fun createFragment(position: Int): Fragment {
        return when (format) {
            ScheduleFormat.SEVEN_DAY ->
                ScheduleDayFragment.newInstance(
                    todayDayOfYear + position
                )
            // The fourteen day schedule starts one week before today
            ScheduleFormat.FOURTEEN_DAY ->
                ScheduleDayFragment.newInstance(
                    todayDayOfYear - 7 + position
                )
        }
    }

    override fun getItemCount() =
        when (format) {
            ScheduleFormat.SEVEN_DAY -> 7
            ScheduleFormat.FOURTEEN_DAY -> 14
        }
}
